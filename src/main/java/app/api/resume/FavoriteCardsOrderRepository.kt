/*
 * Sends a new ordering of the favorite cards. The list of strings is written as a JSON array,
 * converted, encrypted with the device key and posted through reorderFavoriteCards. The reply is
 * reduced to a status code.
 */
package app.api.resume

import app.encoding.EncodingUtils as CommonUtils
import app.common2.Base64Codec
import app.common2.DefaultValues
import app.common2.DeviceUtils
import app.common2.SettingsStore
import app.core.AppCore
import org.json.JSONArray
import ru.cyvezo.transport.api.helpers.ApiService
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.favorite.FavoriteCardsOrderRequestBody

class FavoriteCardsOrderRepository(
    private val api: ApiService
) : FavoriteCardsOrderApi {

    override suspend fun reorderCards(list: List<String>): ApiResponse<Nothing> {
        // Only the region feeds the token, so the order contents play no part in it.
        val requestToken = AppCore.buildRequestToken(
            StringBuilder().apply {
                append(SettingsStore.region)
            }.toString()
        )
        // For example, the list a, b becomes the text ["a","b"], and an empty list becomes [].
        val json = JSONArray(list).toString()
        val bytes = Base64Codec.toBytes(json)
        DefaultValues.ZERO
        val key = DeviceUtils.cryptoKey
        val payload = CommonUtils.encryptPayload(key, key, bytes, key, true)

        val requestBody = FavoriteCardsOrderRequestBody(payload)

        // DeviceUtils.lastPhoneCode must be set, or the !! throws.
        val response = api.reorderFavoriteCards(
            region = SettingsStore.region,
            phoneCode = DeviceUtils.lastPhoneCode!!,
            requestToken = requestToken,
            body = requestBody
        )
        // The status from the body is returned on success, and the raw HTTP code on failure.
        return if (response.isSuccessful) {
            val body = response.body()!!
            ApiResponse.result(body.status)
        } else {
            ApiResponse.result(response.raw().code)
        }
    }
}
