/*
 * Asks the server to add a card to the favorites list. It builds a request token from the card
 * fields, serializes the card with Gson, and encrypts the bytes with the device key. It then posts
 * the result through ApiService and reduces the reply to a status code.
 */
package app.api.resume

import app.encoding.EncodingUtils as CommonUtils
import app.common2.Base64Codec
import app.common2.DefaultValues
import app.common2.DeviceUtils
import app.common2.SettingsStore
import app.core.AppCore
import com.google.gson.Gson
import ru.cyvezo.transport.api.helpers.ApiService
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.favorite.FavoriteCardAddRequestBody
import ru.cyvezo.transport.api.models.favorite.FavoriteCardItem

class FavoriteCardAddRepository(
    private val api: ApiService
) : FavoriteCardAddApi {

    override suspend fun addCard(
        cardNumber: String,
        orderNumber: Int?,
        title: String?
    ): ApiResponse<Nothing> {
        // The token input is the region, card number, title and order number joined with no
        // separator, where a null becomes empty. For example, region 77, card 1234, no title and
        // order 2 give 7712342.
        val requestToken = AppCore.buildRequestToken(
            StringBuilder().apply {
                append(SettingsStore.region)
                append(cardNumber)
                append(title ?: "")
                append(orderNumber ?: "")
            }.toString()
        )
        val json = Gson().toJson(FavoriteCardItem(cardNumber, title, orderNumber)).toString()
        val bytes = Base64Codec.toBytes(json)
        DefaultValues.ZERO
        val key = DeviceUtils.cryptoKey
        // The same DeviceUtils.cryptoKey is passed in all three key positions.
        val payload = CommonUtils.encryptPayload(key, key, bytes, key, true)

        val requestBody = FavoriteCardAddRequestBody(payload)

        // DeviceUtils.lastPhoneCode must already be set, or the !! throws before any request is
        // sent.
        val response = api.addFavoriteCard(
            region = SettingsStore.region,
            phoneCode = DeviceUtils.lastPhoneCode!!,
            requestToken = requestToken,
            body = requestBody
        )
        // A successful HTTP reply yields the status field from the body, and any other reply
        // yields the raw HTTP code.
        return if (response.isSuccessful) {
            val body = response.body()!!
            ApiResponse.result(body.status)
        } else {
            ApiResponse.result(response.raw().code)
        }
    }
}
