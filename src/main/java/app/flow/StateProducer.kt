package app.flow

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * A state that starts at [initial] and is produced by [block], launched at once in the owner's
 * scope. Readers observe [state].
 */
class StateProducer(block: ProducerBlock, initial: Any?, owner: StateOwner) {
    @JvmField
    val state: MutableStateFlow<Any?> = MutableStateFlow(initial)

    init {
        owner.scope.launch { block.run(this@StateProducer) }
    }
}
