package app.host.session

import app.callbacks.ActiveScopeJob
import app.callbacks.ScopeCompletionHandler
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * A message queue consumed one message at a time in [scope] (as DataStore's SimpleActor):
 * [offer] queues a message, and the first message of a batch starts a coroutine (ActiveScopeJob)
 * that hands each queued message to [block] until the queue is empty. When the scope's job
 * completes, [onComplete] gets the cause, the queue is closed and every message still queued goes
 * to [onUndelivered] with that cause (ScopeCompletionHandler kind 0).
 */
class ScopeHolder(
    @JvmField val scope: Any?,
    onComplete: (Throwable?) -> Unit,
    onUndelivered: (Any?, Throwable?) -> Unit,
    @JvmField val block: Any?
) {
    @JvmField
    val channel: Any? = Channel<Any?>(Channel.UNLIMITED)

    @JvmField
    val counter: Any? = AtomicInteger(0)

    init {
        (scope as CoroutineScope).coroutineContext[Job]?.invokeOnCompletion(
            ScopeCompletionHandler(onComplete, 0, this, onUndelivered) as (Throwable?) -> Unit
        )
    }

    /** Queues [message]; throws IllegalStateException when the queue is closed. */
    fun offer(message: Any?) {
        @Suppress("UNCHECKED_CAST")
        check((channel as Channel<Any?>).trySend(message).isSuccess) {
            "Check failed."
        }
        if ((counter as AtomicInteger).getAndIncrement() == 0) {
            (scope as CoroutineScope).launch { ActiveScopeJob(this@ScopeHolder).run() }
        }
    }
}
