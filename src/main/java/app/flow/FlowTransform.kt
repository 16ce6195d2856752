/*
 * Mode 0 sends every upstream item through a MappingFlowCollector built with limit; any other mode
 * emits only the first limit items.
 */
package app.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.take

class FlowTransform(
    @JvmField val upstream: Flow<Any?>,
    @JvmField val limit: Int,
    @JvmField val mode: Int
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (mode) {
            0 -> upstream.collect(MappingFlowCollector(limit, 1, collector))
            else -> {
                val ref = kotlin.jvm.internal.Ref.IntRef()
                // take requires limit to be above zero, or it throws IllegalArgumentException.
                upstream.take(limit).collect(collector)
            }
        }
    }
}
