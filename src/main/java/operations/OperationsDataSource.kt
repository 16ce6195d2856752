package operations

import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.operation.OperationResponseData

/**
 * One operation of the user's history by its server id; implemented by [CardApiSource]. The
 * operations client (app.cards.OperationsClient) calls it behind the session check.
 */
interface OperationsDataSource {
    suspend fun execute(operationId: Int): ApiResponse<OperationResponseData>
}
