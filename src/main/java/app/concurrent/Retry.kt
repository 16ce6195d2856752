package app.concurrent

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.isActive

/**
 * Whether a failed step may reset its state and be tried again: only while the coroutine that ran
 * it is still active (a cancelled one leaves the state to whoever cancelled it).
 */
fun shouldRetry(context: CoroutineContext): Boolean = context.isActive
