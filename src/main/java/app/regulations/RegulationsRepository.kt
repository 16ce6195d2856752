/*
 * Requests the regulations for the region from SettingsStore and turns the HTTP reply into an
 * ApiResponse.
 */
package app.regulations

import app.common2.SettingsStore
import ru.cyvezo.transport.api.helpers.ApiService
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.info.RegulationsResponseData

class RegulationsRepository(private val api: ApiService) : RegulationsRequest {
    override suspend fun fetchRegulations(): ApiResponse<RegulationsResponseData> {
        with(SettingsStore.get()) {
            val resp = this@RegulationsRepository.api.getRegulations(SettingsStore.getRegion())
            // A body status of 0 yields the regulations url. A nonzero status, or an HTTP error
            // code such as 404, is passed on without data.
            return if (resp.isSuccessful) {
                with(resp.body()!!) {
                    if (status == 0) ApiResponse.result(status, RegulationsResponseData(url!!))
                    else ApiResponse.result(status)
                }
            } else {
                ApiResponse.result(resp.code())
            }
        }

    }

}
