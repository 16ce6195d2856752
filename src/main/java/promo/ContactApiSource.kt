package promo

import app.common2.DeviceUtils
import app.common2.SettingsStore
import app.core.AppCore
import ru.cyvezo.transport.api.helpers.ApiService
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.app.AppsListResponseData

/** Loads the installations of the user's account (signed route; registered users only). */
class ContactApiSource(private val apiService: ApiService) : ContactCache {

    override suspend fun fetchApps(): ApiResponse<AppsListResponseData> {
        // The token covers the region only.
        val token = AppCore.buildRequestToken("${SettingsStore.region}")
        // Throws if no session token is stored yet.
        val response = apiService.getAppsList(SettingsStore.region, DeviceUtils.lastPhoneCode!!, token)
        return if (response.isSuccessful) {
            val body = response.body()!!
            if (body.status == 0) {
                // A null list is reported as -1.
                try {
                    ApiResponse.result(body.status, AppsListResponseData(body.list!!))
                } catch (e: Exception) {
                    ApiResponse.result(-1)
                }
            } else {
                ApiResponse.result(body.status)
            }
        } else {
            // A non-2xx response returns its HTTP code as the status.
            ApiResponse.result(response.code())
        }
    }
}
