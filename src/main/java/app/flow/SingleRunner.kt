package app.flow

import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope

/**
 * Runs one block at a time (as Paging's SingleRunner): a new block with a higher priority (or an
 * equal one, when [cancelPreviousInEqualPriority]) cancels the running one and waits for it to
 * stop; a block with a lower priority is dropped while another runs.
 */
internal class SingleRunner(cancelPreviousInEqualPriority: Boolean = true) {
    private val guard = PriorityGuard(this, cancelPreviousInEqualPriority)

    suspend fun runInIsolation(priority: Int = DEFAULT_PRIORITY, block: suspend () -> Unit) {
        try {
            coroutineScope {
                val myJob = checkNotNull(coroutineContext[Job]) { "Internal error. coroutineScope should've created a job." }
                if (!guard.runWithPriority(priority, myJob)) {
                    throw ReplacedException(this@SingleRunner)
                }
                try {
                    block()
                } finally {
                    guard.run(myJob)
                }
            }
        } catch (e: ReplacedException) {
            // Another runner's cancellation passes on; this runner's own ends the block quietly.
            if (e.runner !== this@SingleRunner) {
                throw e
            }
        }
    }

    companion object {
        const val DEFAULT_PRIORITY = 0
    }
}
