package app.banners.data

import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.banner.BannersListResponseData

/** The banner list ({region}/banner/list/...); implemented by BannersListRepository. */
interface BannersListRequest {
    suspend fun getBannersList(): ApiResponse<BannersListResponseData>
}
