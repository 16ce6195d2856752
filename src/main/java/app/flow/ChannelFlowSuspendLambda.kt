package app.flow

import app.host.session.DimensionUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Launches [producer] against a rendezvous channel, forwards every element it sends to
 * [upstream] and cancels the producing job once the channel is drained.
 */
class ChannelFlowSuspendLambda(
    private val upstream: FlowCollector<Any?>,
    private val producer: Function2<Any?, Any?, Any?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Capacity 0 makes each send wait until the element is taken here, so the producer runs at
        // the downstream pace.
        val channel = Channel<Any?>(0)
        val task = DimensionUtils.launch(
            scope,
            null,
            null,
            CollectSuspendLambda(channel, producer),
            3,
        )
        val iterator = channel.iterator()
        // Ends when the producer closes the channel; a close cause is rethrown from hasNext.
        while (iterator.hasNext()) {
            val element = iterator.next()
            upstream.emit(element)
        }
        // The channel is drained by now, so this only stops what the producer may still be
        // running.
        task.cancel(null)
    }
}
