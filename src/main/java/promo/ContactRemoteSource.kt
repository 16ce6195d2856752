package promo

import app.common2.DeviceUtils
import app.common2.SettingsStore
import app.core.AppCore
import ru.cyvezo.transport.api.helpers.ApiService
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.app.AppRemoveRequestBody

/** Signs one installation out of the user's account (signed route; registered users only). */
class ContactRemoteSource(private val apiService: ApiService) : ContactCacheImpl {

    override suspend fun removeApp(id: Int): ApiResponse<Nothing> {
        // The token covers the region followed by the installation id sent in the body.
        val token = AppCore.buildRequestToken("${SettingsStore.region}$id")
        // Throws if no session token is stored yet.
        val response = apiService.removeApp(SettingsStore.region, DeviceUtils.lastPhoneCode!!, token, AppRemoveRequestBody(id))
        return if (response.isSuccessful) {
            ApiResponse.result(response.body()!!.status)
        } else {
            // A non-2xx response returns its HTTP code as the status.
            ApiResponse.result(response.code())
        }
    }
}
