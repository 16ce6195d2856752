package push

import com.vk.push.common.AppInfo
import com.vk.push.core.push.RegisterForPushesResult

/** A registration for pushes: the host's [result] (the push token) and the [host] that gave it. */
data class PushRegistration(
    val result: RegisterForPushesResult,
    val host: AppInfo
) {
    val token: String get() = result.token
}
