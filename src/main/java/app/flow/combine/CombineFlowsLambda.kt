/*
 * Combines several flows by launching one coroutine per flow that forwards indexed values into a
 * shared channel. The loop keeps the latest value per index, drains buffered values in batches,
 * and calls transform once every flow has emitted. The loop ends when the channel is closed.
 */
package app.flow.combine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger

internal suspend inline fun CoroutineScope.combineFlows(
    collector: FlowCollector<Any?>,
    flows: Array<Flow<Any?>>,
    crossinline snapshotProvider: () -> Array<Any?>?,
    crossinline transform: suspend (FlowCollector<Any?>, Array<Any?>) -> Unit
) {
    val size = flows.size
    // With no flows, nothing is launched and transform is never called.
    if (size == 0) return

    // UNINITIALIZED marks slots whose flow has not emitted yet.
    val results = arrayOfNulls<Any>(size).apply { fill(UNINITIALIZED) }

    val channel = Channel<IndexedValue<Any?>>(size)
    val remaining = AtomicInteger(size)

    for (i in flows.indices) {
        launch { forwardFlow(flows, i, remaining, channel) }
    }

    // Marks the slots already updated in the current batch
    val seen = ByteArray(size)
    // Incrementing this counter starts a new batch without clearing the seen array.
    var seenIteration: Byte = 1
    // Number of flows that have not emitted a value yet
    var seenCount = size
    while (true) {
        // A closed channel yields null here and ends combining.
        var element = channel.receiveCatching().getOrNull() ?: break
        while (true) {
            val index = element.index
            val old = results[index]
            results[index] = element.value
            if (old === UNINITIALIZED) seenCount--
            if (seen[index] == seenIteration) break
            seen[index] = seenIteration
            element = channel.tryReceive().getOrNull() ?: break
        }

        // Before every slot has a value nothing is emitted. With two flows, seenCount goes from 2
        // to 1 to 0.
        if (seenCount == 0) {
            val snapshot = snapshotProvider()
            // A supplied snapshot array receives a copy. Otherwise transform gets the live results
            // array, which later batches mutate.
            if (snapshot != null) {
                results.copyInto(snapshot)
                transform(collector, snapshot)
            } else {
                transform(collector, results)
            }
        }
        seenIteration++
    }
}
