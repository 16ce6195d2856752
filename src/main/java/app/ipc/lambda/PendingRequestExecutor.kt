/*
 * Executes a pending IPC request against the now-connected interface, using the client's app info,
 * after logging.
 */
package app.ipc.lambda

import android.os.IInterface
import android.os.RemoteException
import com.vk.push.common.AppInfo
import com.vk.push.core.ipc.BaseIPCClient
import com.vk.push.core.ipc.IpcRequest

internal class PendingRequestExecutor(
    private val client: BaseIPCClient,
    private val connection: IInterface,
    private val appInfo: AppInfo,
) : (Any?) -> Unit {
    override operator fun invoke(value: Any?) {
        val request = value as IpcRequest
        client.logger.info("Executing pending request as connection is alive now")
        try {
            request.execute(connection, appInfo)
        } catch (e: RemoteException) {
            client.logger.error("Could not execute request", e)
            request.onError(e)
        }
    }
}
