/*
 * Fetches the banner list over one of two endpoints. An unregistered user for whom the
 * unregistered-mode check passes goes to the plain endpoint, keyed by the stored city id. Everyone
 * else goes to the token endpoint with the last phone code. Both paths map failures to statuses
 * the same way.
 */
package app.banners.data

import app.common2.DeviceUtils
import app.common2.SettingsStore
import app.common2.SettingsStore as SettingsStore2
import app.core.AppCore
import ru.cyvezo.transport.api.helpers.ApiService
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.banner.BannersListResponseData

class BannersListRepository(private val api: ApiService) : BannersListRequest {
    override suspend fun getBannersList(): ApiResponse<BannersListResponseData> {
        if (!SettingsStore.isRegistered() && SettingsStore.checkUnregisteredMode(false)) {
            return fetchBannersList(SettingsStore.getCityId())
        }
        // The token here is built from the region alone, with no id appended.
        val token = AppCore.buildRequestToken("${SettingsStore2.region}")
        val response = api.getBannersListWithToken(SettingsStore2.region, DeviceUtils.lastPhoneCode!!, token)
        if(!response.isSuccessful) return ApiResponse.result(response.code())
        val body = response.body()!!
        if(body.status != 0) return ApiResponse.result(body.status)
        // A null list throws inside the try and becomes status -1.
        return try { ApiResponse.result(body.status, BannersListResponseData(body.list!!)) } catch(e: Exception) { ApiResponse.result(-1) }
    }

    suspend fun fetchBannersList(id: Int): ApiResponse<BannersListResponseData> {
        val response = api.getBannersList(SettingsStore2.region, id)
        if (!response.isSuccessful) return ApiResponse.result(response.code())
        val body = response.body()!!
        if (body.status != 0) return ApiResponse.result(body.status)
        return try { ApiResponse.result(body.status, BannersListResponseData(body.list!!)) } catch(e: Exception) { ApiResponse.result(-1) }
    }
}
