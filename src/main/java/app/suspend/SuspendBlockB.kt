package app.suspend

/**
 * Runs the suspending block once in the current coroutine; its return value is dropped.
 */
suspend fun SuspendBlockB(block: suspend () -> Any?) {
    block()
}
