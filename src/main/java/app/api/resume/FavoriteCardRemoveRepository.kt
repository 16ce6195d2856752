/*
 * Asks the server to delete one card from the favorites list. Only the card number is signed and
 * encrypted here, without any JSON wrapping. The reply is reduced to a status code in the same way
 * as the other favorite-card requests.
 */
package app.api.resume

import app.encoding.EncodingUtils as CommonUtils
import app.common2.Base64Codec
import app.common2.DefaultValues
import app.common2.DeviceUtils
import app.common2.SettingsStore
import app.core.AppCore
import ru.cyvezo.transport.api.helpers.ApiService
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.favorite.FavoriteCardRemoveRequestBody

class FavoriteCardRemoveRepository(
    private val api: ApiService
) : CardProfileDataSource {

    override suspend fun removeCard(cardNumber: String): ApiResponse<Nothing> {
        // The token covers only the region followed by the card number. For example, region 77 and
        // card 1234 give 771234.
        val requestToken = AppCore.buildRequestToken(
            StringBuilder().apply {
                append(SettingsStore.region); append(cardNumber)
            }.toString()
        )
        // The raw card number string is converted directly, not a serialized FavoriteCardItem.
        val bytes = Base64Codec.toBytes(cardNumber)
        DefaultValues.ZERO
        val key = DeviceUtils.cryptoKey
        val payload = CommonUtils.encryptPayload(key, key, bytes, key, true)

        val requestBody = FavoriteCardRemoveRequestBody(payload)

        // This call requires DeviceUtils.lastPhoneCode to be non-null.
        val response = api.removeFavoriteCard(
            region = SettingsStore.region,
            phoneCode = DeviceUtils.lastPhoneCode!!,
            requestToken = requestToken,
            body = requestBody
        )
        // HTTP success returns the body's status, and failure returns the HTTP code.
        return if (response.isSuccessful) {
            val body = response.body()!!
            ApiResponse.result(body.status)
        } else {
            ApiResponse.result(response.raw().code)
        }
    }
}
