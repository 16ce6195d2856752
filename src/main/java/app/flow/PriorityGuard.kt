package app.flow

import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class PriorityGuard(private val singleRunner: SingleRunner, private val isReplaceable: Boolean) {

    private var currentPriority: Int = 0
    private var job: Job? = null
    private val mutex = Mutex()

    // Forgets the stored job once it is the one that finished.
    suspend fun run(job: Job) {
        mutex.withLock {
            // Identity check: a job that was already replaced finishing later leaves the newer job
            // stored.
            if (job === this.job) {
                this.job = null
            }
        }
    }

    // Replaces the stored job unless it is still active with a higher priority
    // (or the same priority while replacement is disabled).
    suspend fun runWithPriority(priority: Int, job: Job): Boolean {
        mutex.withLock {
                val oldPendingJob = this.job
                // A missing or finished job always yields, whatever its priority.
                if (oldPendingJob == null || !oldPendingJob.isActive || currentPriority < priority ||
                    (currentPriority == priority && isReplaceable)
                ) {

                    // Cancelled and joined under the lock, so the old job has stopped before the
                    // new one is recorded.
                    oldPendingJob?.run {
                        cancel(ReplacedException(singleRunner))
                        join()
                    }

                    this.job = job
                    currentPriority = priority

                    return true
                } else {
                    return false
                }

        }
    }

}
