/*
 * Forwards collected values to a delegate collector. The kind field picks the mapping: 0 unwraps
 * store states, 1 passes on the second element of pairs, and any other kind passes on non-null
 * values unchanged.
 */
package app.callbacks

import kotlinx.coroutines.flow.FlowCollector

class MappingFlowCollector(
    val delegate: FlowCollector<Any?>,
    val kind: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val storeValue = value as StoreValue
                // Only loaded data reaches the delegate. Failed and final states rethrow their
                // stored error, which ends collection with it. An uninitialized state is reported
                // as an internal error.
                when (storeValue) {
                    is FailedValue -> throw storeValue.error
                    is FinalValue -> throw storeValue.error
                    is ValueData -> delegate.emit(storeValue.value)
                    is UninitializedValue -> throw IllegalStateException(
                        "This is a bug in DataStore. Please file a bug at: " +
                            "https://issuetracker.google.com/issues/new?component=907884&template=1466542"
                    )
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            1 -> {
                // A pair whose second element is null, such as (key, null), emits nothing.
                val payload = (value as Pair<*, *>).second
                if (payload != null) {
                    delegate.emit(payload)
                }
            }
            else -> {
                // Null values are dropped; all other values pass through as they are.
                if (value != null) {
                    delegate.emit(value)
                }
            }
        }
    }
}
