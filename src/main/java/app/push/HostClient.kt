package app.push

import android.content.Context
import android.content.pm.PackageManager
import com.vk.push.common.AppInfo
import com.vk.push.common.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Looks for a push host among [hosts] (ComponentHolder.fetchInfo builds one per host): [load]
 * gives the first host whose application is installed on this device, or null when none is.
 */
class HostClient(
    private val context: Context,
    private val hosts: List<AppInfo>,
    logger: Logger
) {
    private val logger: Logger = logger.createLogger("HostClient")

    suspend fun load(): Any? = withContext(Dispatchers.IO) {
        hosts.firstOrNull { host ->
            val installed = try {
                context.packageManager.getPackageInfo(host.packageName, 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
            if (!installed) {
                logger.info("Push host ${host.packageName} is not installed")
            }
            installed
        }
    }
}
