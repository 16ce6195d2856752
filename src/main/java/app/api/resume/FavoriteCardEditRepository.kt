/*
 * Asks the server to update an existing favorite card's title and order number. It builds the same
 * token and the same encrypted Gson payload as the add request, but wraps it in
 * FavoriteCardEditRequestBody and sends it through editFavoriteCard. The reply is reduced to a
 * status code.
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
import ru.cyvezo.transport.api.models.favorite.FavoriteCardEditRequestBody
import ru.cyvezo.transport.api.models.favorite.FavoriteCardItem

class FavoriteCardEditRepository(
    private val api: ApiService
) : FavoriteCardEditApi {

    override suspend fun editCard(
        cardNumber: String,
        orderNumber: Int?,
        title: String?
    ): ApiResponse<Nothing> {
        // The token input is the region, card number, title and order number concatenated, with a
        // null replaced by empty. For example, region 5, card 99, title Home and no order give
        // 599Home.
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
        val payload = CommonUtils.encryptPayload(key, key, bytes, key, true)

        val requestBody = FavoriteCardEditRequestBody(payload)

        // The !! on lastPhoneCode throws if no phone code has been stored yet.
        val response = api.editFavoriteCard(
            region = SettingsStore.region,
            phoneCode = DeviceUtils.lastPhoneCode!!,
            requestToken = requestToken,
            body = requestBody
        )
        // The server status field is returned on HTTP success, and the raw HTTP code is returned
        // otherwise.
        return if (response.isSuccessful) {
            val body = response.body()!!
            ApiResponse.result(body.status)
        } else {
            ApiResponse.result(response.raw().code)
        }
    }
}
