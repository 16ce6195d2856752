package operations

import app.common2.DeviceUtils
import app.common2.SettingsStore
import app.core.AppCore
import ru.cyvezo.transport.api.helpers.ApiService
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.operation.OperationsListResponseData

/**
 * GET {region}/operation/list/{id}/{limit}/{token}/{signature}, or with a card number
 * {region}/operation/list/{number}/{id}/{limit}/{token}/{signature}: one page of the user's
 * operations. The signature covers the path fields in path order: region, number (when given),
 * id, limit.
 */
class CardRemoteSource(private val api: ApiService) : OperationsCache {

    override suspend fun fetch(id: Int, limit: Int, number: String?): ApiResponse<OperationsListResponseData> {
        val token = AppCore.buildRequestToken(
            StringBuilder()
                .append(SettingsStore.region)
                .append(number ?: "")
                .append(id)
                .append(limit)
                .toString()
        )
        // Throws before any request when no session token is stored.
        val phoneCode = DeviceUtils.getLastPhoneCode()!!
        val response = if (number.isNullOrEmpty()) {
            api.getOperationsList(SettingsStore.region, id, limit, phoneCode, token)
        } else {
            api.getOperationsListByNumber(SettingsStore.region, number, id, limit, phoneCode, token)
        }
        if (!response.isSuccessful) return ApiResponse.result(response.code())
        val body = response.body() ?: return ApiResponse.result(-1)
        if (body.status != 0) return ApiResponse.result(body.status)
        return ApiResponse.result(body.status, OperationsListResponseData(body.operations ?: emptyList()))
    }
}
