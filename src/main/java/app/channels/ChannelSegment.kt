package app.channels

import java.util.concurrent.atomic.AtomicReferenceArray

/**
 * One segment of a channel's buffer (as kotlinx.coroutines' ChannelSegment): the segments form a
 * list linked both ways by [prev] and [next], [id] numbers them in order, each holds a fixed
 * number of element cells, all belong to the same [channel], and [pointers] counts the channel
 * ends that point at it.
 */
class ChannelSegment<E>(
    @JvmField val id: Long,
    prev: ChannelSegment<E>?,
    @JvmField val channel: Any?,
    @JvmField var pointers: Int
) {
    @JvmField
    var prev: ChannelSegment<E>? = prev

    @JvmField
    var next: ChannelSegment<E>? = null

    @JvmField
    val cells = AtomicReferenceArray<Any?>(SEGMENT_SIZE)

    init {
        prev?.next = this
    }

    companion object {
        const val SEGMENT_SIZE = 32
    }
}
