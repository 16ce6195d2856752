/*
 * Runs one of three operations chosen by kind: 0 reports whether the client's queue A is empty, 1
 * calls h() on the client, and any other kind removes the given request from A.
 */
package app.ipc.lambda

import com.vk.push.core.ipc.BaseIPCClient
import com.vk.push.core.ipc.IpcRequest

internal class ClientQueueAction(
    private val client: BaseIPCClient,
    private val kind: Int,
) : (Any?) -> Any? {
    override operator fun invoke(value: Any?): Any {
        when (kind) {
            0 -> {
                value as Unit
                return client.A.isEmpty()
            }

            1 -> {
                value as Unit
                client.h()
                return Unit
            }

            else -> {
                val request = value as IpcRequest
                val queue = client.A
                queue.remove(request)
                return Unit
            }
        }
    }
}
