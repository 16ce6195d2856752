/*
 * Loads the FAQ list and maps the HTTP reply to an ApiResponse. When the user is unregistered and
 * unregistered mode applies, the list comes from the city-based endpoint with no token. Otherwise
 * a token-signed request is sent with region and last phone code. Both paths return the HTTP code
 * on failure, a nonzero server status as it is, -1 when the list is missing, and the list
 * otherwise.
 */
package app.faq

import app.common2.DeviceUtils
import app.common2.SettingsStore
import app.common2.SettingsStore2
import app.core.AppCore
import ru.cyvezo.transport.api.helpers.ApiService
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.faq.FaqListResponse
import ru.cyvezo.transport.api.models.faq.FaqListResponseData

class FaqListRepository(val apiService: ApiService) : FaqListSource {

    override suspend fun getFaqList(): ApiResponse<FaqListResponseData> {
        if (!SettingsStore2.isRegistered() && SettingsStore2.checkUnregisteredMode(false)) {
            return getFaqListPage(SettingsStore2.getCityId())
        }

        // Unlike the single-item request, this token is built from the region alone.
        val requestToken = AppCore.buildRequestToken("${SettingsStore.region}")

        val response = apiService.getFaqList(SettingsStore.region, DeviceUtils.lastPhoneCode!!, requestToken)

        if (response.raw().isSuccessful) {
            val data = response.body()!! as FaqListResponse

            if (data.status!! != 0) return ApiResponse.result(data.status!!)

            try {
                return ApiResponse.result(data.status!!, FaqListResponseData(data.list!!))
            } catch (e: java.lang.Exception) {
                return ApiResponse.result(-1)
            }
        } else {
            return ApiResponse.result(response.raw().code)
        }
    }

    override suspend fun getFaqListPage(cityId: Int): ApiResponse<FaqListResponseData> {
        // This request carries no token or phone code; when called from getFaqList, cityId comes
        // from SettingsStore2.
        val response = apiService.getFaqListByMap(SettingsStore.region, cityId)
        if (response.raw().isSuccessful) {
            val data = response.body()!! as FaqListResponse

            if (data.status != 0) return ApiResponse.result(data.status)

            // A null list throws at !! and is reported as -1.
            try {
                return ApiResponse.result(data.status, FaqListResponseData(data.list!!))
            } catch (e: java.lang.Exception) {
                return ApiResponse.result(-1)
            }

        } else {
            return ApiResponse.result(response.raw().code)
        }
    }
}
