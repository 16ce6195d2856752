package app.flow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.coroutineScope

/**
 * Runs [block] through a [FlowCollectJob] in its own scope, then closes [channel].
 * A failure, also one from closing, becomes the close cause.
 */
class CollectSuspendLambda(
    private val channel: SendChannel<Any?>,
    private val block: Function2<Any?, Any?, Any?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // coroutineScope returns only after every child started by the block finishes, so the
            // channel is closed after all sends.
            coroutineScope {
                val task = FlowCollectJob(channel, block, null)
                (task as suspend (Any?) -> Any?).invoke(this)
            }
            channel.close(null)
        } catch (t: Throwable) {
            // Receivers see this cause, not a normal end of the channel.
            channel.close(t)
        }
    }
}
