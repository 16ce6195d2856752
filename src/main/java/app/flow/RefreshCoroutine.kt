/*
 * Routes the state's append channel into collectHints under the APPEND load type, running
 * AppendStartAction when collection starts. Only building the flow happens under the state mutex.
 */
package app.flow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.onStart
import androidx.paging.LoadType as PagingSource

class RefreshCoroutine(
    private val cachedInstance: PrefsStore
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val bundle = this.cachedInstance.stateHolder
        val ownerMutex = bundle.mutex
        ownerMutex.lock()
        // The hint flow is built while holding the state lock and collected after releasing it.
        val hints = try {
            val context = bundle.state
            // consumeAsFlow allows one collection only and cancels the channel once that
            // collection finishes or fails.
            val channelFlow = context.appendChannel.consumeAsFlow()
            val startAction = AppendStartAction(context, null)
            channelFlow.onStart { startAction.invoke(this) }
        } finally {
            ownerMutex.unlock(null)
        }

        PrefsStore.collectHints(cachedInstance, hints, PagingSource.APPEND)
    }

}
