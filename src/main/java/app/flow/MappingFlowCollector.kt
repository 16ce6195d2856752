package app.flow

import app.flow.UnbatchedCombiner as DrawableLoader
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.yield

/**
 * Collector that forwards each value together with [index]; [kind] selects
 * whether [delegate] is a combiner, a downstream collector or a channel.
 */
@Suppress("UNCHECKED_CAST")
class MappingFlowCollector(
    val index: Int,
    val kind: Int,
    val delegate: Any) : FlowCollector<Any?>
{
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                (delegate as DrawableLoader).onNext(index, value)
                // Yielding after each value lets other coroutines run between emissions.
                yield()
            }
            // Kind 1 requires every value to be a LoadHint, and anything else fails the cast.
            1 -> (delegate as FlowCollector<Any?>).emit(LoadOptionsContinuation(index, value as LoadHint))
            else -> {
                (delegate as Channel<IndexedValue<Any?>>).send(IndexedValue(index, value))
                yield()
            }
        }
    }
}
