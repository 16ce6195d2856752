/*
 * Fetches a card's color record from the API and maps it into a CardColor inside an ApiResponse. A
 * request token is built from the region and card id, then sent with the region, card id and
 * device phone code. A failed HTTP call yields the HTTP code as its status, and a nonzero body
 * status is passed through with no data. A null color yields status 0 with null data, and any
 * exception while mapping yields -1.
 */
package app.card

import app.common2.DeviceUtils
import app.common2.SettingsStore
import app.core.AppCore
import com.google.gson.Gson
import ru.cyvezo.transport.api.helpers.ApiService
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.card.CardColorResponse
import ru.cyvezo.transport.virtualcard.CardColor

class CardColorRepository(
    private val apiService: ApiService,
) : AuthApi {

    override suspend fun fetchColor(cardId: Int): ApiResponse<CardColor> {
        // The token input is region then card id with no separator, so region 77 and card id 12
        // give "7712".
        val builder = StringBuilder()
            .append("").append(SettingsStore.region)
            .append(cardId)

        val token = AppCore.buildRequestToken(builder.toString())

        val gson = Gson()
        // phoneCode must already be set: the !! throws before any request is sent, outside the try
        // below.
        val response = apiService.getCardColor(SettingsStore.region, cardId.toInt(), DeviceUtils.phoneCode!!, token)

        return if (response.isSuccessful) {
            val data = response.body() as CardColorResponse
            if (data.status == 0) {
                return try {
                    // A successful status without a color still reports status 0, only with null
                    // data.
                    if (data.color == null) {
                        return ApiResponse.result(data.status, null)
                    }
                    ApiResponse.result(
                        data.status,
                        CardColor(
                            id = cardId,
                            default = data.color!!.default,
                            artwork = data.color!!.artwork,
                            preview = data.color!!.preview,
                            updated = data.color!!.updated,
                        ),
                    )
                } catch (e: Exception) {
                    ApiResponse.result(-1)
                }
            } else {
                ApiResponse.result(data.status)
            }
        } else {
            ApiResponse.result(response.code())
        }

    }

}
