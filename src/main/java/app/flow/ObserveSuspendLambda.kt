package app.flow

import androidx.lifecycle.asFlow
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
        val stateFlow = flow.asFlow()
        val downstream = ObserveCollector(observer)
        // Suspends until the event flow completes or this coroutine is cancelled.
        stateFlow.collect(downstream)
    }
}
