/*
 * Feeds messages from a shared channel to a suspending block, one message for each unit in an
 * atomic counter. Before each receive it checks that the holder's scope is still active.
 */
package app.callbacks

import app.host.session.DimensionUtils
import app.host.session.ScopeHolder
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope

class ActiveScopeJob(val owner: ScopeHolder) {

    suspend fun run() {
        // A count of zero or below fails at once, before anything is received. If nothing else
        // changes the counter, a count of 3 handles exactly three messages.
        if (!((owner.counter as AtomicInteger).get() > 0)) {
            throw IllegalStateException("Check failed.")
        }
        do {
            DimensionUtils.ensureActive((owner.scope as CoroutineScope).coroutineContext)
            (owner.block as suspend (Any?) -> Unit).invoke(
                (owner.channel as kotlinx.coroutines.channels.Channel<Any?>).receive()
            )
        } while ((owner.counter as AtomicInteger).decrementAndGet() != 0)
    }
}
