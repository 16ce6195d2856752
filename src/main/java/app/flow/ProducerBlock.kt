package app.flow

import kotlin.coroutines.Continuation

/**
 * The block a [StateProducer] runs once: the callback receives the current state and its result
 * becomes the new state. [completion] is the continuation the block was created with (null when
 * created directly).
 */
class ProducerBlock(
    private val callback: (Any?) -> Any?,
    @JvmField val completion: Continuation<Any?>?
) {
    suspend fun run(producer: StateProducer) {
        producer.state.value = callback(producer.state.value)
    }
}
