// Stand-in for the VK push SDK (not served): the members the app's code calls.
package arbiter

import com.vk.push.common.AppInfo

/** Keeps the push host application this app registered with. */
interface ArbiterRepository {
    suspend fun getHostAppInfo(): AppInfo
}
