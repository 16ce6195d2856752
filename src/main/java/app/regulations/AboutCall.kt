package app.regulations

import app.common2.DeviceUtils
import app.common2.SettingsStore
import app.core.AppCore
import ru.cyvezo.transport.api.helpers.ApiService
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.info.AboutResponse
import ru.cyvezo.transport.api.models.info.AboutResponseData
import retrofit2.Response

/**
 * Reads the "about company" page. Unregistered-mode users take the unsigned route with the saved
 * language; everyone else the signed one, whose token covers region and mode joined as text.
 */
class AboutCall(private val api: ApiService) : AboutRequest {

    override suspend fun fetchAbout(mode: String): ApiResponse<AboutResponseData> {
        if (!SettingsStore.isRegistered() && SettingsStore.checkUnregisteredMode(false)) {
            return read(api.getAbout(SettingsStore.region, mode, DeviceUtils.loadSavedLanguage()))
        }
        val token = AppCore.buildRequestToken("${SettingsStore.region}$mode")
        // lastPhoneCode must already be set by login, or the non-null assertion throws.
        return read(api.getAboutWithToken(SettingsStore.region, mode, DeviceUtils.lastPhoneCode!!, token))
    }

    /** Non-2xx gives the HTTP code as status; a non-zero server status comes without data. */
    private fun read(response: Response<AboutResponse>): ApiResponse<AboutResponseData> {
        if (!response.isSuccessful) return ApiResponse.result(response.code())
        val body = response.body()!!
        if (body.status != 0) return ApiResponse.result(body.status)
        return ApiResponse.result(body.status, AboutResponseData(body.updated, body.text))
    }
}
