/*
 * Creates a SemaphoreSegment with the given id and previous segment, passing 0.
 */
package coroutines.semaphore

object SegmentCreatorAlt :
    Function2<Long, SemaphoreSegment?, SemaphoreSegment?> {
    override fun invoke(id: Long, prev: SemaphoreSegment?): SemaphoreSegment =
        SemaphoreSegment(id, prev, 0)
}
