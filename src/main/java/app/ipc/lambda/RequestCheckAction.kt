/*
 * Only casts its argument to BaseIPCClient or IpcRequest, depending on kind. Invoking it has no
 * other effect than to throw ClassCastException on an argument of the wrong type.
 */
package app.ipc.lambda

import com.vk.push.core.ipc.BaseIPCClient
import com.vk.push.core.ipc.IpcRequest

internal class RequestCheckAction private constructor(private val kind: Int) : (Any?) -> Unit {
    override operator fun invoke(value: Any?) {
        when (kind) {
            0 -> value as BaseIPCClient
            else -> value as IpcRequest
        }
    }

    companion object {
        val CLIENT_CHECK: RequestCheckAction = RequestCheckAction(0)
        val REQUEST_CHECK: RequestCheckAction = RequestCheckAction(1)
    }
}
