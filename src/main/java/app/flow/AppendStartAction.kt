package app.flow

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector

/**
 * Runs when a store's append generations start being collected: it queues the current append
 * generation, so the collector starts from it. [completion] is the continuation it was created
 * with (null when created directly).
 */
class AppendStartAction(
    private val state: SnapshotState,
    @JvmField val completion: Continuation<Any?>?
) : suspend (FlowCollector<Int>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Int>) {
        state.appendChannel.send(state.appendGenerationId)
    }
}
