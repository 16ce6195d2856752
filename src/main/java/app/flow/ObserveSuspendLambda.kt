package app.flow

import coroutines.flow.FlowSources
import kotlinx.coroutines.CoroutineScope

/**
 * Collects the events of [source] into an [ObserveCollector] for [observer].
 */
class ObserveSuspendLambda(
    private val source: PrefsStore,
    private val observer: Observer,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val flow = source.events
        val stateFlow = FlowSources.asFlow(flow)
        val downstream = ObserveCollector(observer)
        // Suspends until the event flow completes or this coroutine is cancelled.
        stateFlow.collect(downstream)
    }
}
