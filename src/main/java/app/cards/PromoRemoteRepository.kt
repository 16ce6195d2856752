package app.cards

import app.common2.SettingsStore
import promo.ContactCache
import promo.ContactCacheImpl
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.app.AppsListResponseData

/**
 * The installations of the user's account (linked devices) behind the session check, as the
 * other repositories of this package do it: a non-zero check status is returned without a
 * request, and status 6 for a registered user refreshes the session and runs the call again.
 */
class PromoRemoteRepository(
    private val sessionHelper: SessionHelper,
    private val appsListRequest: ContactCache,
    private val appRemoveRequest: ContactCacheImpl
) : BannerNetworkSource {

    override suspend fun fetchApps(): ApiResponse<AppsListResponseData> {
        val sessionResult = sessionHelper.checkSession(true)
        if (sessionResult.status != 0) {
            return ApiResponse.result(sessionResult.status)
        }
        val result = appsListRequest.fetchApps()
        if (SettingsStore.isRegistered() && result.status == 6) {
            val refreshResult = sessionHelper.refreshSession()
            // A failed refresh returns its own status instead of 6.
            return if (refreshResult.status == 0) fetchApps() else ApiResponse.result(refreshResult.status)
        }
        return result
    }

    override suspend fun removeApp(id: Int): ApiResponse<Nothing> {
        val sessionResult = sessionHelper.checkSession(true)
        if (sessionResult.status != 0) {
            return ApiResponse.result(sessionResult.status)
        }
        val result = appRemoveRequest.removeApp(id)
        if (SettingsStore.isRegistered() && result.status == 6) {
            val refreshResult = sessionHelper.refreshSession()
            return if (refreshResult.status == 0) removeApp(id) else ApiResponse.result(refreshResult.status)
        }
        return result
    }
}
