/*
 * Fetches trips for a trip id behind SessionHelper's session check, here called with true. Unlike
 * the banner and news repositories in this package, status 6 leads to a refresh and retry without
 * checking registration.
 */
package app.cards

import app.trips.data.ServiceSource
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.trip.TripsListResponseData

internal class TripsRepository(
    private val sessionHelper: SessionHelper,
    private val tripsListRequest: ServiceSource
) : RouteRepository {

    override suspend fun getTrips(tripId: String): ApiResponse<TripsListResponseData> {
        var response = sessionHelper.checkSession(true)
        if (response.status != 0) return ApiResponse.result(response.status)

        response = tripsListRequest.fetchTrips(tripId)

        // Status 6: the session has expired, so refresh it and retry
        return if (response.status == 6) {
            response = sessionHelper.refreshSession()
            if (response.status != 0) return ApiResponse.result(response.status)

            // The retry starts again from the session check.
            getTrips(tripId)
        } else {
            response
        }
    }
}
