/*
 * Builds a channel segment from an id, the previous segment and that segment's channel.
 */
package app.channels

internal object SegmentFactory : Function2<Long, ChannelSegment<*>, ChannelSegment<*>> {
  override fun invoke(id: Long, prev: ChannelSegment<*>): ChannelSegment<*> =
      ChannelSegment<Object?>(id, prev as ChannelSegment<Object?>, prev.channel!!, 0)
}
