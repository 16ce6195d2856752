package coroutines.semaphore

import java.util.concurrent.atomic.AtomicReferenceArray

/**
 * One segment of a semaphore's waiting queue (as kotlinx.coroutines' SemaphoreSegment): the
 * segments form a list linked both ways by [prev] and [next], [id] numbers them in order, each
 * holds a fixed number of waiter cells, and [pointers] counts the queue ends that point at it.
 */
class SemaphoreSegment(
    @JvmField val id: Long,
    prev: SemaphoreSegment?,
    @JvmField var pointers: Int
) {
    @JvmField
    var prev: SemaphoreSegment? = prev

    @JvmField
    var next: SemaphoreSegment? = null

    @JvmField
    val cells = AtomicReferenceArray<Any?>(SEGMENT_SIZE)

    init {
        prev?.next = this
    }

    companion object {
        const val SEGMENT_SIZE = 16
    }
}
