package app.cards

import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.banner.BannerResponseData
import ru.cyvezo.transport.api.models.banner.BannersListResponseData

/** The banner requests the banner controller syncs from; implemented by BannersRepository. */
interface BannerLocalSource {
    suspend fun getBanners(): ApiResponse<BannersListResponseData>

    suspend fun getBanner(id: Int): ApiResponse<BannerResponseData>
}
