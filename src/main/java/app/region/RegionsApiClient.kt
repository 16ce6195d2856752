/*
 * Fetches the region list for the saved language and folds the HTTP reply into an ApiResponse. A
 * successful reply with status 0 carries the list, a successful reply with another status carries
 * just that status, and a failed reply carries the HTTP code.
 */
package app.region

import app.common2.DeviceUtils
import ru.cyvezo.transport.api.helpers.ApiService
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.info.RegionsListResponse
import ru.cyvezo.transport.api.models.info.RegionsListResponseData

class RegionsApiClient(
    val apiService: ApiService,
) : BannerSource {

    override suspend fun fetchRegions(): ApiResponse<RegionsListResponseData> {
        // The language is read on every call, so a changed setting applies to the next fetch.
        val lang = DeviceUtils.loadSavedLanguage()
        val apiResponse = apiService.getRegions(lang)
        return if (apiResponse.isSuccessful) {
            val response = apiResponse.body()!! as RegionsListResponse
            if (response.status == 0) {
                ApiResponse.result(
                    response.status,
                    RegionsListResponseData(
                        response.list!!,
                    )
                )
            } else
                ApiResponse.result(
                    response.status
                )
        } else
            ApiResponse.result(
                apiResponse.code()
            )
    }
}
