/*
 * Logs, then fails the given IPC request with a BindingDiedException. An argument that is not an
 * IpcRequest throws ClassCastException.
 */
package app.ipc.lambda

import com.vk.push.core.ipc.BaseIPCClient
import com.vk.push.core.ipc.BindingDiedException
import com.vk.push.core.ipc.IpcRequest

internal class BindingDiedNotifier(
    private val client: BaseIPCClient,
) : (Any?) -> Unit {
    override operator fun invoke(value: Any?) {
        val request = value as IpcRequest
        client.logger.info("Notify caller about failed request due to binding death")
        request.onError(BindingDiedException())
    }
}
