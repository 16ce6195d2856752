package app.flow

import kotlinx.coroutines.CoroutineScope

/** Owns the coroutine scope in which a [StateProducer] computes its state. */
interface StateOwner {
    val scope: CoroutineScope
}
