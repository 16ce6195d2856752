package app.callbacks

import androidx.work.impl.utils.futures.SettableFuture
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.Job

/**
 * A future that completes with a coroutine job (as WorkManager's JobListenableFuture): the value
 * is set into [underlying] by the job's work; when the job ends, CallbackHandler kind 6 checks a
 * success left the future done, cancels the future on cancellation and fails it otherwise.
 */
class JobFuture(
    job: Job,
    @JvmField val underlying: SettableFuture<Any?> = SettableFuture.create()
) : ListenableFuture<Any?> by underlying {
    init {
        @Suppress("UNCHECKED_CAST")
        job.invokeOnCompletion(CallbackHandler(this, 6) as (Throwable?) -> Unit)
    }

    fun complete(value: Any?) {
        underlying.set(value)
    }
}
