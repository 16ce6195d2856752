/*
 * Handles a store message that is dropped by cancellation. An update request has its completion
 * failed, with the given cause or, when none is given, a new cancellation exception. Any other
 * message is left alone.
 */
package app.callbacks

import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Lambda

object DataStoreCancelHandler : Lambda<Any?>(2), (Any?, Any?) -> Any? {

    override fun invoke(msg: Any?, cause: Any?): Any? {
        val storeMsg = msg as StoreMessage
        val throwable = cause as Throwable?
        if (storeMsg is UpdateRequest) {
            // A null cause still fails the waiting caller, with a message saying the scope ended
            // first.
            val real = throwable
                ?: CancellationException(
                    "DataStore scope was cancelled before updateData could complete"
                )
            storeMsg.completion.completeExceptionally(real)
        }
        return Unit
    }
}
