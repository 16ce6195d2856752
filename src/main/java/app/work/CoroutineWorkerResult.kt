/*
 * Completes the worker's future with doWork's result, or with any Throwable it raises.
 */
package app.work

import androidx.work.CoroutineWorker

private suspend fun CoroutineWorker.runWorkResult() {
    try {
        future.set(doWork())
    } catch (error: Throwable) {
        future.setException(error)
    }
}
