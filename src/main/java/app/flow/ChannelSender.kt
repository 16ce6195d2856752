package app.flow

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Sends every collected value into [channel], suspending while it is full. [kind] names the
 * collection that built it (1: a store's signals).
 */
class ChannelSender(
    private val channel: SendChannel<Any?>,
    @JvmField val kind: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        channel.send(value)
    }
}
