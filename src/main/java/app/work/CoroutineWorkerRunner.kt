/*
 * Completes the target's future with this worker's foreground info.
 */
package app.work

import androidx.work.CoroutineWorker

suspend fun CoroutineWorker.runWorker(target: ResultFuture) {
    target.future.set(getForegroundInfo())
}
