/*
 * Sends a completion or a failure to one listener. It wraps the listener in a deferred action and
 * hands that to DeferredState.dispatch with the listener's own executor.
 */
package app.async.task

import app.storage.DeferredAction

internal class ListenerDispatchAction(
    private val owner: DeferredState,
    private val error: Throwable?,
    private val kind: Int,
) : (Any?) -> Unit {
    /**
     * Kind 0 expects an ExecutorCompletionListener, others a ListenerEntry; a wrong type
     * throws ClassCastException.
     */
    override operator fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val completionListenerHandler = value as ExecutorCompletionListener
                // Kind 0 packs the completion listener and the error, which may be null, into a
                // DeferredAction whose first argument is 7.
                val deferredAction = DeferredAction(7, completionListenerHandler, error)
                val executor = completionListenerHandler.executor
                owner.javaClass
                DeferredState.dispatch(executor, deferredAction)
            }

            else -> {
                val listenerEntry = value as ListenerEntry
                val listener = listenerEntry.failureListener
                // Entries without a failure listener are skipped. Otherwise error is
                // force-unwrapped, so a null error here throws NullPointerException.
                if (listener != null) {
                    val failureAction = FailureCallbackAction(listener, error!!, 1)
                    val executor = listenerEntry.executor
                    owner.javaClass
                    DeferredState.dispatch(executor, failureAction)
                }
            }
        }
    }
}
