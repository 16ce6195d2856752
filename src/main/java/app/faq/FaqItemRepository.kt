/*
 * Fetches a single FAQ entry and maps the HTTP reply to an ApiResponse. Unregistered users in
 * unregistered mode get the plain query request carrying the saved language. Everyone else gets
 * the token-signed request keyed by region, id and last phone code. Both paths return the HTTP
 * code on failure, a nonzero server status as it is, and -1 when the question is missing.
 */
package app.faq

import app.common2.DeviceUtils
import app.common2.SettingsStore
import app.common2.SettingsStore2
import app.core.AppCore
import ru.cyvezo.transport.api.helpers.ApiService
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.faq.FaqResponse
import ru.cyvezo.transport.api.models.faq.FaqResponseData

class FaqItemRepository(val apiService: ApiService) : FaqItemSource {

    override suspend fun getFaqItem(id: Int): ApiResponse<FaqResponseData> {
        if (!SettingsStore2.isRegistered() && SettingsStore2.checkUnregisteredMode(false)) {
            return getFaqItemByQuery(id, DeviceUtils.loadSavedLanguage())
        }

        // The token input is region and id joined as text, so region 7 and id 12 give "712".
        val requestToken = AppCore.buildRequestToken("${SettingsStore.region}$id")

        val response = apiService.getFaqWithToken(SettingsStore.region, id, DeviceUtils.lastPhoneCode!!, requestToken)

        if (response.raw().isSuccessful) {
            val data = response.body()!! as FaqResponse

            // A nonzero server status is passed on with no data attached.
            if (data.status!! != 0) return ApiResponse.result(data.status!!)

            // A null question makes the !! throw, and the catch turns that into result -1.
            try {
                return ApiResponse.result(data.status!!, FaqResponseData(data.question!!))
            } catch (e: java.lang.Exception) {
                return ApiResponse.result(-1)
            }
        } else {
            return ApiResponse.result(response.raw().code)
        }
    }

    override suspend fun getFaqItemByQuery(id: Int, query: String) : ApiResponse<FaqResponseData> {
        val response = apiService.getFaq(SettingsStore.region, id, query)

        if (response.raw().isSuccessful) {
            val data = response.body()!! as FaqResponse

            if (data.status!! != 0) return ApiResponse.result(data.status!!)

            try {
                return ApiResponse.result(data.status!!, FaqResponseData(data.question!!))
            } catch (e: java.lang.Exception) {
                return ApiResponse.result(-1)
            }
        } else {
            return ApiResponse.result(response.raw().code)
        }
    }
}
