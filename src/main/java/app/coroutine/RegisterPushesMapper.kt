package app.coroutine

import com.vk.push.common.AppInfo
import com.vk.push.core.base.AidlResult
import com.vk.push.core.push.RegisterForPushesResult
import push.PushRegistration

// Maps an AIDL result returned by the given host into a push registration.
object RegisterPushesMapper : (AidlResult<*>, AppInfo) -> Result<PushRegistration> {
    override fun invoke(result: AidlResult<*>, host: AppInfo): Result<PushRegistration> {
        // Never returns a failure itself; throws ClassCastException instead if data is not a
        // RegisterForPushesResult.
        val data = result.data as RegisterForPushesResult
        return Result.success(PushRegistration(data, host))
    }
}
