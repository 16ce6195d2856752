package app.flow

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Runs a [ChannelFlowSuspendLambda] for [block] in a new scope for the given collector.
 */
class ProducerSuspendLambda(
    private val block: Function2<Any?, Any?, Any?>,
) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(upstreamValue: FlowCollector<Any?>) {
        // The launched producer becomes a child of this scope, so this call waits for it and fails
        // with it.
        coroutineScope {
            val bridge = ChannelFlowSuspendLambda(upstreamValue, block)
            bridge.invoke(this)
        }
    }
}
