package app.flow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel

/**
 * Collects the signals of [source] through a [ChannelSender] bound to [channel].
 */
class ChannelCollectSuspendLambda(
    private val source: PrefsStore,
    private val channel: SendChannel<Any?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val flow = source.signals
        // Each signal is handed to the channel; collection suspends until the flow ends.
        val collector = ChannelSender(channel, 1)
        flow.collect(collector)
    }
}
