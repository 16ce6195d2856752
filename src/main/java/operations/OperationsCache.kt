package operations

import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.operation.OperationsListResponseData

/**
 * One page of the user's operation history; implemented by [CardRemoteSource]. The page holds at
 * most [limit] operations starting after the operation [id] (0 for the first page); with a card
 * [number] only that card's operations are listed.
 */
interface OperationsCache {
    suspend fun fetch(id: Int, limit: Int, number: String?): ApiResponse<OperationsListResponseData>
}
