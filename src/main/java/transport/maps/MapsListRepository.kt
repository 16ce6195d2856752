/*
 * Fetches the list of maps for a card and wraps the outcome in an ApiResponse. When the user is
 * unregistered and in unregistered mode, maps are requested by stored region and saved language
 * instead of by card. Otherwise the request is signed with a token built from the card number and
 * carries the saved phone code. HTTP failures return the response code, and a nonzero body status
 * is passed through.
 */
package transport.maps

import app.common2.DeviceUtils
import app.common2.SettingsStore
import app.core.AppCore
import ru.cyvezo.transport.api.helpers.ApiService
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.map.MapsListResponseData

class MapsListRepository(
    val apiService: ApiService
) : CardDataSource {

    override suspend fun loadMaps(card: Int): ApiResponse<MapsListResponseData> {
        if (!SettingsStore.isRegistered() && SettingsStore.checkUnregisteredMode(false))
            return loadMapsByToken(DeviceUtils.loadSavedLanguage())

        val token = AppCore.buildRequestToken("$card")
        val deviceId = DeviceUtils.lastPhoneCode!!
        val response = apiService.getMapsList(card, deviceId, token)
        return if (response.isSuccessful) {
            val data = response.body()!!
            return if (data.status == 0) {
                try {
                    return ApiResponse.result(data.status, MapsListResponseData(data.list!!))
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

    suspend fun loadMapsByToken(language: String): ApiResponse<MapsListResponseData> {
        // This path ignores the card, so the stored region alone selects which maps come back.
        val region = SettingsStore.region
        val response = apiService.getMapsByLanguage(region, language)
        return if (response.isSuccessful) {
            val data = response.body()!!
            if (data.status == 0) {
                // A missing list makes data.list!! throw, and the catch reports that as status -1.
                try {
                    return ApiResponse.result(data.status, MapsListResponseData(data.list!!))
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
