/*
 * Fetches one banner by id over one of two endpoints. An unregistered user for whom the
 * unregistered-mode check passes goes to the plain endpoint with the saved language. Everyone else
 * goes to the token endpoint, which sends a request token and the last phone code. Both paths turn
 * the response into the same kind of result and decode the Base64 picture into the item's image.
 */
package app.banners.data

import app.common2.Base64Codec
import app.common2.DeviceUtils
import app.common2.SettingsStore
import app.common2.SettingsStore as SettingsStore2
import app.core.AppCore
import ru.cyvezo.transport.api.helpers.ApiService
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.banner.BannerItem
import ru.cyvezo.transport.api.models.banner.BannerResponseData

class BannerRepository(private val api: ApiService) : BannerRequest {
    override suspend fun getBanner2(id: Int): ApiResponse<BannerResponseData> {
        if (!SettingsStore.isRegistered() && SettingsStore.checkUnregisteredMode(false)) {
            return fetchBanner(id, DeviceUtils.loadSavedLanguage())
        }
        // The token input is the region and the id joined with no separator, so a region that
        // renders as "5" with id 42 gives "542".
        val token = AppCore.buildRequestToken("${SettingsStore2.region}$id")
        val response = api.getBannerWithToken(SettingsStore2.region, id, DeviceUtils.lastPhoneCode!!, token)
        // Passes the HTTP code on as the status, so callers see HTTP codes and body statuses in
        // one field.
        if(!response.isSuccessful) return ApiResponse.result(response.code())
        val body = response.body()!!
        if(body.status != 0) return ApiResponse.result(body.status)
        return try {
            val banner = body.banner!!
            // Only this path passes the map field on to BannerItem.
            ApiResponse.result(body.status, BannerResponseData(BannerItem(banner.title, banner.subtitle, Base64Codec.decode(banner.picture), banner.url, banner.updated, banner.map)))
        } catch(e: Exception) {
            // A null banner and a failed Base64 decode both end here as status -1.
            ApiResponse.result(-1)
        }
    }

    suspend fun fetchBanner(id: Int, lang: String): ApiResponse<BannerResponseData> {
        val response = api.getBanner(SettingsStore2.region, id, lang)
        if (!response.isSuccessful) return ApiResponse.result(response.code())
        val body = response.body()!!
        if (body.status != 0) return ApiResponse.result(body.status)
        return try {
            val banner = body.banner!!
            ApiResponse.result(body.status, BannerResponseData(BannerItem(banner.title, banner.subtitle, Base64Codec.decode(banner.picture), banner.url, banner.updated)))
        } catch(e: Exception) {
            ApiResponse.result(-1)
        }
    }
}
