package app.regulations

import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.info.OfferResponseData

/** The public offer link ({region}/app/offer); implemented by LoyaltyDataSourceImpl. */
interface OfferRequest {
    suspend fun fetchOffer(): ApiResponse<OfferResponseData>
}
