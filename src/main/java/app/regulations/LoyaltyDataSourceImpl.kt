package app.regulations

import app.common2.SettingsStore
import ru.cyvezo.transport.api.helpers.ApiService
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.info.OfferResponseData

/** Reads the public offer link the same way RegulationsRepository reads the documents link. */
class LoyaltyDataSourceImpl(private val api: ApiService) : OfferRequest {

    override suspend fun fetchOffer(): ApiResponse<OfferResponseData> {
        val resp = api.getOffer(SettingsStore.getRegion())
        // The HTTP code stands in as the status when the request fails.
        if (!resp.isSuccessful) return ApiResponse.result(resp.code())
        val body = resp.body()!!
        return if (body.status == 0) ApiResponse.result(body.status, OfferResponseData(body.url))
        else ApiResponse.result(body.status)
    }
}
