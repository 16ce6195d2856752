/*
 * A one-argument callback whose kind decides both its action and how its three stored values are
 * cast. For kind 0 it ends a scope holder: it reports the cause, closes the holder's channel with
 * that cause, and passes each message still queued to a two-argument callback together with the
 * cause. Any other kind merges a CombinedLoadStates event with two LoadStates values through the
 * session holder's mergeLoadStates and returns the result.
 */
package app.callbacks

import androidx.paging.LoadStates as ActionContinuation
import androidx.paging.CombinedLoadStates as ChannelEvent
import app.host.session.ScopeHolder
import app.host.session.BaseFragment as SessionHolder
import kotlin.jvm.internal.Lambda

class ScopeCompletionHandler(
    val onError: Any?,
    val kind: Int,
    val owner: Any?,
    val onValue: Any?
) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                val cause = arg as Throwable?
                (onError as (Any?) -> Any?).invoke(cause)
                val holder = owner as ScopeHolder
                (holder.channel as kotlinx.coroutines.channels.Channel<Any?>).close(cause)
                val callback = onValue as (Any?, Any?) -> Any?
                // hand every message still queued to the callback
                while (true) {
                    // getOrNull returns null both when the channel is empty and once it is closed,
                    // so either case ends the loop.
                    val message = (holder.channel as kotlinx.coroutines.channels.Channel<Any?>).tryReceive().getOrNull()
                    if (message == null) break
                    callback.invoke(message, cause)
                }
                return Unit
            }
            else -> {
                val event = arg as ChannelEvent
                return SessionHolder.mergeLoadStates(
                    onError as SessionHolder,
                    event,
                    owner as ActionContinuation,
                    onValue as ActionContinuation
                )
            }
        }
    }
}
