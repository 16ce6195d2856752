// Stand-in for the VK push SDK (not served): the members the app's code calls.
package com.vk.push.core.ipc

import com.vk.push.common.Logger
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * A client of another application's bound push service: its log tag and logger, and the queue
 * [A] of requests waiting for the connection. [h] runs when the queue may have drained and
 * releases the binding once no request waits.
 */
abstract class BaseIPCClient(
    @JvmField val logTag: String,
    baseLogger: Logger
) {
    val logger: Logger = baseLogger.createLogger(logTag)

    @JvmField
    val A = ConcurrentLinkedQueue<Any?>()

    fun h() {
        if (A.isEmpty()) {
            unbind()
        }
    }

    /** Releases the service binding. */
    protected abstract fun unbind()
}
