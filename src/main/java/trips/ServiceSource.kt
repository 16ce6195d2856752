package trips

import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.trip.TripsListResponseData

/**
 * The trips of a card ({region}/trip/list/{number}/...); implemented by ServiceApiSourceImpl, which
 * the graph binds under this type for TripsRepository.
 */
interface ServiceSource {
    suspend fun fetchTrips(number: String): ApiResponse<TripsListResponseData>
}
