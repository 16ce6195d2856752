package paymethods

import app.common2.DeviceUtils
import app.common2.SettingsStore
import app.core.AppCore
import ru.cyvezo.transport.api.helpers.ApiService
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.paymethod.PaymethodRemoveRequestBody

/**
 * POST {region}/paymethod/remove/{token}/{signature} with body {id}: removes a saved bank card.
 * The signature covers the region followed by the id; password is not sent (the body holds the
 * id only).
 */
class PaymethodsRequest(private val api: ApiService) : PaymethodsSource {

    override suspend fun remove(paymethodId: Int, password: String?): ApiResponse<Nothing> {
        val token = AppCore.buildRequestToken(
            StringBuilder().append(SettingsStore.region).append(paymethodId).toString()
        )
        // Throws before any request when no session token is stored.
        val response = api.removePaymethod(
            SettingsStore.region,
            DeviceUtils.getLastPhoneCode()!!,
            token,
            PaymethodRemoveRequestBody(paymethodId)
        )
        if (!response.isSuccessful) return ApiResponse.result(response.code())
        val body = response.body() ?: return ApiResponse.result(-1)
        return ApiResponse.result(body.status)
    }
}
