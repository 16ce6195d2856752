package app.flow

import kotlinx.coroutines.flow.FlowCollector

/** Receives the values a store publishes. */
fun interface Observer {
    fun onChanged(value: Any?)
}

/** Hands each collected value to [observer]. */
class ObserveCollector(private val observer: Observer) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        observer.onChanged(value)
    }
}
