/*
 * Loads the list of services from the API and turns every outcome into an ApiResponse status.
 * fetchServices either delegates to fetchServicesByName, which queries by region and language, or
 * sends a token-signed request with region and phone code. Both paths map HTTP and body status the
 * same way.
 */
package app.services.api

import app.common2.DeviceUtils
import app.common2.SettingsStore
import app.common2.SettingsStore2
import app.core.AppCore
import ru.cyvezo.transport.api.helpers.ApiService
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.service.ServicesListResponse
import ru.cyvezo.transport.api.models.service.ServicesListResponseData

class ServicesRepository(private val apiService: ApiService) : ServicesListRequest {

    override suspend fun fetchServices(): ApiResponse<ServicesListResponseData> {
        // Unregistered mode — fetch services by language
        if (!SettingsStore2.isRegistered() && SettingsStore2.checkUnregisteredMode(false)) {
            val lang = DeviceUtils.loadSavedLanguage()
            return fetchServicesByName(lang)
        }

        // Normal mode — build a request token and fetch services
        val token = AppCore.buildRequestToken("${SettingsStore.region}")
        // lastPhoneCode is force-unwrapped while the arguments are evaluated, so a missing phone
        // code throws NullPointerException before any request is sent.
        val response = apiService.getServicesList(
            SettingsStore.region,
            DeviceUtils.lastPhoneCode!!,
            token
        )

        return if (response.isSuccessful) {
            val body = response.body()!!
            // Status 0 with a list gives a result with data. A missing list throws inside try and
            // becomes status -1, and any other body status is returned with no data.
            if (body.status == 0) {
                try {
                    ApiResponse.result(body.status, ServicesListResponseData(body.list!!))
                } catch (e: Exception) {
                    ApiResponse.result(-1)
                }
            } else {
                ApiResponse.result(body.status)
            }
        } else {
            ApiResponse.result(response.code())
        }
    }

    override suspend fun fetchServicesByName(language: String): ApiResponse<ServicesListResponseData> {
        val response = apiService.getServicesByLanguage(SettingsStore.region, language)

        return if (response.isSuccessful) {
            val body = response.body() as ServicesListResponse
            if (body.status == 0) {
                try {
                    ApiResponse.result(body.status, ServicesListResponseData(body.list!!))
                } catch (e: Exception) {
                    ApiResponse.result(-1)
                }
            } else {
                ApiResponse.result(body.status)
            }
        } else {
            ApiResponse.result(response.code())
        }
    }
}
