/*
 * Builds a SemaphoreSegment from the given id and predecessor, always passing 0.
 */
package coroutines.semaphore

object SegmentCreator :
    Function2<Long, SemaphoreSegment?, SemaphoreSegment?> {
    override fun invoke(id: Long, prev: SemaphoreSegment?): SemaphoreSegment =
        SemaphoreSegment(id, prev, 0)
}
