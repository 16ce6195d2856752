package trips

import app.common2.DeviceUtils
import app.common2.SettingsStore
import app.core.AppCore
import ru.cyvezo.transport.api.helpers.ApiService
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.trip.TripsListResponseData

/**
 * Loads the trips of a card by its number (signed route; the trips of a card belong to the
 * registered user only, so there is no unsigned variant).
 */
class ServiceApiSourceImpl(private val apiService: ApiService) : ServiceSource {

    override suspend fun fetchTrips(number: String): ApiResponse<TripsListResponseData> {
        // The token covers the region followed by the card number, as sent in the path.
        val token = AppCore.buildRequestToken("${SettingsStore.region}$number")
        // Throws if no session token is stored yet.
        val response = apiService.getTripsList(SettingsStore.region, number, DeviceUtils.lastPhoneCode!!, token)
        return if (response.isSuccessful) {
            val body = response.body()!!
            if (body.status == 0) {
                // A null list is reported as -1, like the other list requests.
                try {
                    ApiResponse.result(body.status, TripsListResponseData(body.list!!))
                } catch (e: Exception) {
                    ApiResponse.result(-1)
                }
            } else {
                ApiResponse.result(body.status)
            }
        } else {
            // A non-2xx response returns its HTTP code as the status.
            ApiResponse.result(response.code())
        }
    }
}
