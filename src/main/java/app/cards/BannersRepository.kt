/*
 * Fetches the banner list or a single banner through the injected request objects, wrapping each
 * call in SessionHelper's session handling. Each method checks the session, sends its request,
 * and, when a registered user gets status 6 back, refreshes the session and calls itself again, so
 * the check and the request both run anew. A nonzero status from the check or the refresh ends the
 * call with a result holding only that status.
 */
package app.cards

import app.banners.data.BannerRequest
import app.banners.data.BannersListRequest
import app.common2.SettingsStore
import app.common2.SettingsStore2
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.banner.BannerResponseData
import ru.cyvezo.transport.api.models.banner.BannersListResponseData

internal class BannersRepository(
    private val sessionHelper: SessionHelper,
    private val bannersListRequest: BannersListRequest,
    private val bannerRequest: BannerRequest
) : BannerLocalSource {

    override suspend fun getBanners(): ApiResponse<BannersListResponseData> {
        var response = sessionHelper.checkSession(false)
        // Status 0 means the check passed; any other value is passed straight back and the banner
        // request is never sent.
        if (response.status != 0) return ApiResponse.result(response.status)

        response = bannersListRequest.getBannersList()

        val settingsStore = SettingsStore.store

        // Status 6: the session has expired, so refresh it and retry
        return if (SettingsStore2.isRegistered() && response.status == 6) {
            response = sessionHelper.refreshSession()
            if (response.status != 0) return ApiResponse.result(response.status)

            getBanners()
        } else {
            response
        }
    }

    override suspend fun getBanner(id: Int): ApiResponse<BannerResponseData> {
        var response = sessionHelper.checkSession(false)
        if (response.status != 0) return ApiResponse.result(response.status)

        response = bannerRequest.getBanner2(id)

        val settingsStore = SettingsStore.store

        // Status 6: the session has expired, so refresh it and retry
        return if (SettingsStore2.isRegistered() && response.status == 6) {
            response = sessionHelper.refreshSession()
            if (response.status != 0) return ApiResponse.result(response.status)

            getBanner(id)
        } else {
            response
        }
    }
}
