package app.flow

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Combines the latest values of two flows without batching (as Paging's UnbatchedFlowCombiner):
 * [onNext] stores the value of flow [index] (0 or 1) and, once both have a value, hands the pair
 * to [send] together with the index that changed. Values are handled one at a time, in order.
 */
class UnbatchedCombiner(private val send: suspend (Any?, Any?, Int) -> Unit) {
    private val lock = Mutex()
    private val values = arrayOfNulls<Any?>(2)
    private val received = BooleanArray(2)

    suspend fun onNext(index: Int, value: Any?) {
        lock.withLock {
            values[index] = value
            received[index] = true
            if (received[0] && received[1]) {
                send(values[0], values[1], index)
            }
        }
    }
}
