/*
 * Makes, on each call, either a new one-thread executor or a Handler on the main Looper, chosen by
 * the instance's fixed kind. Nothing is cached between calls.
 */
package app.async.task

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

internal class ExecutorAndHandlerFactory private constructor(private val kind: Int) : () -> Any {
    override operator fun invoke(): Any = when (kind) {
        0 -> Executors.newFixedThreadPool(1)
        else -> Handler(Looper.getMainLooper())
    }

    companion object {
        val SINGLE_THREAD_EXECUTOR: ExecutorAndHandlerFactory = ExecutorAndHandlerFactory(0)
        val MAIN_HANDLER: ExecutorAndHandlerFactory = ExecutorAndHandlerFactory(1)
    }
}
