package operations

import app.common2.DeviceUtils
import app.common2.SettingsStore
import app.core.AppCore
import ru.cyvezo.transport.api.helpers.ApiService
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.operation.OperationResponseData

/**
 * GET {region}/operation/{id}/{token}/{signature}: one operation of the user's history. The
 * signature covers the region followed by the operation id.
 */
class CardApiSource(private val api: ApiService) : OperationsDataSource {

    override suspend fun execute(operationId: Int): ApiResponse<OperationResponseData> {
        val token = AppCore.buildRequestToken(
            StringBuilder().append(SettingsStore.region).append(operationId).toString()
        )
        // Throws before any request when no session token is stored.
        val response = api.getOperation(SettingsStore.region, operationId, DeviceUtils.getLastPhoneCode()!!, token)
        // The HTTP code on transport failure, the server status when it is non-zero.
        if (!response.isSuccessful) return ApiResponse.result(response.code())
        val body = response.body() ?: return ApiResponse.result(-1)
        if (body.status != 0) return ApiResponse.result(body.status)
        return ApiResponse.result(body.status, OperationResponseData(body.operation))
    }
}
