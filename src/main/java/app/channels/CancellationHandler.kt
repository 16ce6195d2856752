@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.channels

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.internal.callUndeliveredElement
import kotlinx.coroutines.channels.BufferedChannel
import kotlinx.coroutines.channels.ChannelResult

/** Passes an element dropped on cancellation to the channel's undelivered-element callback. */
internal class CancellationHandler(
    val owner: BufferedChannel<Object?>,
    val mode: Int,
) : Function3<Throwable, Object?, CoroutineContext, Unit> {
  override fun invoke(exception: Throwable, reason: Object?, context: CoroutineContext): Unit {
    // Mode 0 passes the element unchanged; any other mode unwraps it from a channel result. Both
    // throw when the channel has no undelivered-element callback.
    when (mode) {
      0 -> owner.onUndeliveredElement!!.callUndeliveredElement(reason, context)
      // The element arrives wrapped in a channel result; a failed result carries no element.
      else -> owner.onUndeliveredElement!!.callUndeliveredElement((reason as ChannelResult<Object?>)
            .holder.takeUnless { it is ChannelResult.Failed }!!, context)
    }
  }
}
