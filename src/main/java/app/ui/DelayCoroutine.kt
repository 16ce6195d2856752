package app.ui

import kotlinx.coroutines.delay

/**
 * Waits 5000 ms first. Cancellation during the wait ends it with CancellationException before the
 * throw.
 */
suspend fun delayCoroutine() {
        delay(5000)
        // The coroutine always ends in failure once the delay is over.
        throw NullPointerException()
 }
