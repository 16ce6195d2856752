package app.region

import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.info.RegionsListResponseData

/**
 * The list of regions (regions/{language}), as RegionsListHolder holds it (regionsListRequest);
 * implemented by RegionsApiClient.
 */
interface BannerSource {
    suspend fun fetchRegions(): ApiResponse<RegionsListResponseData>
}
