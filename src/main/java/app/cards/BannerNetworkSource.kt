package app.cards

import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.app.AppsListResponseData

/**
 * The user's app installations (linked devices) behind the session guard, as AppController holds
 * it (appHelper); implemented by PromoRemoteRepository.
 */
interface BannerNetworkSource {
    /** The installations of the user's account. */
    suspend fun fetchApps(): ApiResponse<AppsListResponseData>

    /** Signs the installation [id] out of the account. */
    suspend fun removeApp(id: Int): ApiResponse<Nothing>
}
