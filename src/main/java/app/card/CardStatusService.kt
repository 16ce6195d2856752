/*
 * Updates a card's status from a required number and an optional profile. The token is built from
 * the region and these fields. The same fields are serialised to JSON, encoded and wrapped as the
 * card field of a CardStatusRequestBody for updateCardStatus. With status 0, the reply's card
 * field is read straight into CardStatusResponseData.
 */
package app.card

import app.encoding.EncodingUtils as CommonUtils
import app.common2.ByteUtils
import app.common2.DeviceUtils
import app.common2.SettingsStore
import app.encoding.EncodingUtils
import com.google.gson.Gson
import ru.cyvezo.transport.api.helpers.ApiService
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.card.CardStatusRequestBody
import ru.cyvezo.transport.api.models.card.CardStatusRequestParam
import ru.cyvezo.transport.api.models.card.CardStatusResponse
import ru.cyvezo.transport.api.models.card.CardStatusResponseData

class CardStatusService (private val apiService: ApiService): CardStatusApi {
    /**
     * A null profile appends nothing to the token. With region "R", number "123" and no profile,
     * the string is "R123".
     */
    override suspend fun requestStatus(number: String, profile: String?): ApiResponse<CardStatusResponseData> {
        // Token over the region and all request fields
        val token = CommonUtils.buildRequestToken(requestString = StringBuilder()
            .append(SettingsStore.getRegion())
            .append(number)
            .append(profile ?: "")
            .toString())

        val gson = Gson()
        val requestParams = CardStatusRequestParam(
            number = number,
            profile = profile
        )
        // The encoded JSON goes in the body, not in the call's other arguments.
        val encoded = EncodingUtils.buildEncodedString(DeviceUtils.getLastPayload(),
            DeviceUtils.getLastPayload(), ByteUtils.toBytes(gson.toJson(requestParams).toString()),
            DeviceUtils.getLastPayload(), encrypt = true)
        val requestBody = CardStatusRequestBody(
            card = encoded
        )
        // getLastPhoneCode() is asserted non-null, so a missing value throws before the call.
        val result = apiService.updateCardStatus(SettingsStore.getRegion(), DeviceUtils.getLastPhoneCode()!!, token, requestBody)
        return if (result.isSuccessful) {
            // A successful call with no body throws here, outside the try.
            val data = result.body()!!
            if (data.status != 0) {
                ApiResponse.result(data.status)
            } else {
                try {
                    // A null card field or malformed content is caught below and gives -1.
                    val statusParam = DeviceUtils.getAppCore().encryptBytes(ByteUtils.fromBase64(data.card!!)).toString(Charsets.UTF_8)
                    val statusData = gson.fromJson(statusParam, CardStatusResponseData::class.java)
                    ApiResponse.result(data.status, statusData)
                } catch (e: Exception) {
                    ApiResponse.result(-1)
                }
            }
        } else {
            ApiResponse.result(result.code())
        }
    }
}
