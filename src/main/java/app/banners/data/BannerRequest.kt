package app.banners.data

import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.banner.BannerResponseData

/** One banner by id ({region}/banner/{id}/...); implemented by BannerRepository. */
interface BannerRequest {
    suspend fun getBanner2(id: Int): ApiResponse<BannerResponseData>
}
