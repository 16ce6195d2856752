package app.cards

import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.operation.OperationResponseData
import ru.cyvezo.transport.api.models.operation.OperationsListResponseData

/**
 * The user's operation history behind the session check: implemented by OperationsClient (which
 * names it OperationsApi) and held by the operations controller (app.news.sync.OperationsController).
 */
interface SettingsDataSource {
    /** One operation by its server id. */
    suspend fun executeOperation(operationId: Int): ApiResponse<OperationResponseData>

    /** One page of at most cardRegisterId operations after the operation cardsOperationsId. */
    suspend fun executeOperationWithArgs(cardsOperationsId: Int, cardRegisterId: Int): ApiResponse<OperationsListResponseData>

    /** One page of at most limit operations after the operation offset, of card filter when given. */
    suspend fun executeOperationsList(offset: Int, limit: Int, filter: String?): ApiResponse<OperationsListResponseData>
}
