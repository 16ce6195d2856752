package app.flow.combine

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.yield

/** Stands in a slot of combineFlows that has received no value yet. */
internal val UNINITIALIZED: Any = object {
    override fun toString(): String = "UNINITIALIZED"
}

/**
 * Sends every value of flows[index] to [channel] with its index. The last flow to finish closes
 * the channel, which ends the combining loop.
 */
internal suspend fun forwardFlow(
    flows: Array<Flow<Any?>>,
    index: Int,
    remaining: AtomicInteger,
    channel: SendChannel<IndexedValue<Any?>>
) {
    try {
        flows[index].collect { value ->
            channel.send(IndexedValue(index, value))
            // Lets the combining loop take the value before this flow produces the next one.
            yield()
        }
    } finally {
        if (remaining.decrementAndGet() == 0) {
            channel.close()
        }
    }
}
