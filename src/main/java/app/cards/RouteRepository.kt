package app.cards

import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.trip.TripsListResponseData

/**
 * The trips of a card (by its number) behind the session check: implemented by TripsRepository
 * and held by the trips controller (app.news.sync.TripsController).
 */
interface RouteRepository {
    suspend fun getTrips(tripId: String): ApiResponse<TripsListResponseData>
}
