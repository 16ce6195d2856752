package paymethods

import app.common2.DeviceUtils
import app.common2.SettingsStore
import app.core.AppCore
import ru.cyvezo.transport.api.helpers.ApiService
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.paymethod.PaymethodsListResponseData

/**
 * GET {region}/paymethod/list/{token}/{signature}: the user's saved bank cards. The signature
 * covers the region only.
 */
class PaymethodsListRequest(private val api: ApiService) : PaymethodsListSource {

    override suspend fun fetchPaymethods(): ApiResponse<PaymethodsListResponseData> {
        val token = AppCore.buildRequestToken(StringBuilder().append(SettingsStore.region).toString())
        // Throws before any request when no session token is stored.
        val response = api.getPaymethodsList(SettingsStore.region, DeviceUtils.getLastPhoneCode()!!, token)
        // The HTTP code on transport failure, the server status when it is non-zero.
        if (!response.isSuccessful) return ApiResponse.result(response.code())
        val body = response.body() ?: return ApiResponse.result(-1)
        if (body.status != 0) return ApiResponse.result(body.status)
        return ApiResponse.result(body.status, PaymethodsListResponseData(body.paymethods ?: emptyList()))
    }
}
