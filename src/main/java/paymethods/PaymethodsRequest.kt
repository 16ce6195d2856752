package paymethods

import app.common2.DeviceUtils
import app.common2.SettingsStore
import app.core.AppCore
import ru.cyvezo.transport.api.helpers.ApiService
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.paymethod.PaymethodRemoveRequestBody

/**
 * POST {region}/paymethod/remove/{token}/{signature} with body {type, id}: removes a saved bank
 * card. The signature covers the region followed by the type and the id.
 */
class PaymethodsRequest(private val api: ApiService) : PaymethodsSource {

    override suspend fun remove(type: Int, id: String?): ApiResponse<Nothing> {
        val token = AppCore.buildRequestToken(
            StringBuilder().append(SettingsStore.region).append(type).append(id ?: "").toString()
        )
        // Throws before any request when no session token is stored.
        val response = api.removePaymethod(
            SettingsStore.region,
            DeviceUtils.getLastPhoneCode()!!,
            token,
            PaymethodRemoveRequestBody(type, id)
        )
        if (!response.isSuccessful) return ApiResponse.result(response.code())
        val body = response.body() ?: return ApiResponse.result(-1)
        return ApiResponse.result(body.status)
    }
}
