/*
 * Runs three card-operation requests under one session routine. Each method first calls
 * checkSession(true) and returns early if that status is nonzero. It then sends its request
 * through one of the two injected sources. If the app is registered and the reply has status 6,
 * the method refreshes the session and calls itself again with the same arguments, so the retry
 * repeats the session check. Any other reply status goes back to the caller unchanged.
 */
package app.cards

import app.common2.SettingsStore
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.operation.OperationResponseData
import ru.cyvezo.transport.api.models.operation.OperationsListResponseData

class OperationsClient(
    private val sessionHelper: SessionChecker,
    private val operationRequest: CardApiSource,
    private val operationsListRequest: CardRemoteSource
) : OperationsApi {

    override suspend fun executeOperation(operationId: Int): ApiResponse<OperationResponseData> {
        val sessionResponse = sessionHelper.checkSession(true)
        if (sessionResponse.status != 0) {
            // The result is built from the session status alone, so the caller sees a session
            // failure as this request's outcome.
            return ApiResponse.result(sessionResponse.status)
        }
        val response = operationRequest.execute(operationId)
        // Status 6 from a registered client: refresh the session and retry
        if (SettingsStore.isRegistered() && response.status == 6) {
            val refreshResponse = sessionHelper.refreshSession()
            if (refreshResponse.status != 0) {
                // A failed refresh ends the retry, and its status replaces the original 6.
                return ApiResponse.result(refreshResponse.status)
            }
            // The recursive call starts again from the session check. Another status 6 after a
            // successful refresh leads to one more refresh.
            return executeOperation(operationId)
        }
        return response
    }

    override suspend fun executeOperationWithArgs(
        cardsOperationsId: Int,
        cardRegisterId: Int
    ): ApiResponse<OperationsListResponseData> {
        val sessionResponse = sessionHelper.checkSession(true)
        if (sessionResponse.status != 0) {
            return ApiResponse.result(sessionResponse.status)
        }
        val response =
            operationsListRequest.fetch(cardsOperationsId, cardRegisterId, null)
        // Status 6 from a registered client: refresh the session and retry
        if (SettingsStore.isRegistered() && response.status == 6) {
            val refreshResponse = sessionHelper.refreshSession()
            if (refreshResponse.status != 0) {
                return ApiResponse.result(refreshResponse.status)
            }

            return executeOperationWithArgs(cardsOperationsId, cardRegisterId)
        }
        return response
    }

    override suspend fun executeOperationsList(
        offset: Int,
        limit: Int,
        filter: String?
    ): ApiResponse<OperationsListResponseData> {
        val sessionResponse = sessionHelper.checkSession(true)
        if (sessionResponse.status != 0) {
            return ApiResponse.result(sessionResponse.status)
        }
        val response =
            operationsListRequest.fetch(offset, limit, filter)
        // Status 6 from a registered client: refresh the session and retry
        if (SettingsStore.isRegistered() && response.status == 6) {
            val refreshResponse = sessionHelper.refreshSession()
            if (refreshResponse.status != 0) {
                return ApiResponse.result(refreshResponse.status)
            }

            // The retry keeps the same offset, limit and filter, so it asks for the same page
            // again.
            return executeOperationsList(offset, limit, filter)
        }
        return response
    }
}
