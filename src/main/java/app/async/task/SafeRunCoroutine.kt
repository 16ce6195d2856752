/*
 * Runs the suspend block and passes its value to completer.complete, or its exception to
 * completer.fail, never both. runCatching also catches cancellation.
 */
package app.async.task

import kotlinx.coroutines.CoroutineScope

internal class SafeRunCoroutine(
    private val block: suspend () -> Any?,
    private val completer: Completer,
) {
    suspend fun CoroutineScope.runSafely() {
        val result = runCatching { block() }
        if (result.isSuccess) {
            completer.complete(result.getOrNull())
        }
        result.exceptionOrNull()?.let { completer.fail(it) }
    }
}
