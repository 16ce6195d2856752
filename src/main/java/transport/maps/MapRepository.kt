/*
 * Fetches one map for a card and wraps the outcome in an ApiResponse. A user who is unregistered
 * and in unregistered mode gets the language-based request. Everyone else sends a signed request
 * with a token and the saved phone code. Both paths return the HTTP code on failure, pass through
 * a nonzero body status, and report -1 when the map data cannot be built.
 */
package transport.maps

import app.common2.DeviceUtils
import app.common2.SettingsStore
import app.core.AppCore
import ru.cyvezo.transport.api.helpers.ApiService
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.map.MapResponseData

class MapRepository(
    val apiService: ApiService
) : CardCache {
    override suspend fun loadMap(card: Int, map: Int): ApiResponse<MapResponseData> {
        if (!SettingsStore.isRegistered() && SettingsStore.checkUnregisteredMode(false))
            return loadMapByToken(card, map, DeviceUtils.loadSavedLanguage())

        // The token input is card and map joined as text, so card 12 and map 3 give "123".
        val token = AppCore.buildRequestToken("$card$map")
        val deviceId = DeviceUtils.lastPhoneCode!!
        val response = apiService.getMapWithToken(card, map, deviceId, token)
        return if (response.isSuccessful) {
            val data = response.body()!!

            return if (data.status == 0) {
                // A missing map makes the !! throw, and the catch turns that into status -1.
                try {
                    return ApiResponse.result(data.status, MapResponseData(data.map!!))
                } catch (ex: Exception) {
                    ApiResponse.result(-1)
                }
            } else {
                ApiResponse.result(data.status)
            }
        } else {
            ApiResponse.result(response.code())
        }
    }

    suspend fun loadMapByToken(card: Int, map: Int, language: String): ApiResponse<MapResponseData> {
        val response = apiService.getMap(card, map, language)
        return if (response.isSuccessful) {
            val data = response.body()!!
            if (data.status == 0) {
                try {
                    return ApiResponse.result(data.status, MapResponseData(data.map!!))
                } catch (ex: Exception) {
                    ApiResponse.result(-1)
                }
            } else {
                ApiResponse.result(data.status)
            }
        } else {
            ApiResponse.result(response.code())
        }
    }
}
