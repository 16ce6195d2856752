/*
 * Waits delayMillis, then runs action.c on the argument only if action.b returns true for it.
 */
package app.ipc.lambda

import app.coroutines.ContextChecks
import com.vk.push.core.ipc.DelayedAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

internal class DelayedActionRunner(
    private val delayMillis: Long,
    private val action: DelayedAction,
    private val argument: Any?,
) {
    suspend fun CoroutineScope.runAfterDelay() {
        delay(delayMillis)
        ContextChecks.ensureActive(coroutineContext)
        val job = coroutineContext[Job]
        // A context with no Job counts as active. The cast of b's result throws if that result is
        // not a Boolean.
        if (job == null || job.isActive) {
            if (action.b(argument) as Boolean) {
                action.c(argument)
            }
        }
    }
}
