/*
 * Issues a card by signing the region plus the card and payment fields into a request token,
 * encoding the card parameters and the optional payment item as JSON, and posting both to
 * ApiService.issueCard. The reply maps to an ApiResponse in three ways: a failed call gives its
 * code(), a nonzero status gives that status, and status 0 gives card data read back from the
 * reply's card field. Any error while reading that field gives -1.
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
import ru.cyvezo.transport.api.models.card.CardIssueCardRequestParam
import ru.cyvezo.transport.api.models.card.CardIssuePaymentItem
import ru.cyvezo.transport.api.models.card.CardIssueRequestBody
import ru.cyvezo.transport.api.models.card.CardIssueResponse
import ru.cyvezo.transport.api.models.card.CardIssueResponseData

class CardIssueService (private val apiService: ApiService): CardIssueApi {
    override suspend fun issueCard(param: CardIssueCardRequestParam, item: CardIssuePaymentItem?): ApiResponse<CardIssueResponseData> {
        // Token over the region, the card fields and the optional payment fields
        val token = CommonUtils.buildRequestToken(requestString = StringBuilder()
            .append(SettingsStore.getRegion())
            .append(param.number ?: "")
            .append(param.profile ?: "")
            .append(param.version)
            .append(item?.type ?: "")
            .append(item?.amount ?: "")
            .append(item?.campaign ?: "")
            .append(item?.referrer ?: "")
            .toString())

        // One Gson instance serialises both request objects and parses the reply.
        val gson = Gson()
        // The JSON bytes pass through buildEncodedString with three values from
        // DeviceUtils.getLastPayload() and encrypt set to true. The payment item below is handled
        // the same way.
        val encodedParam = EncodingUtils.buildEncodedString(DeviceUtils.getLastPayload(),
            DeviceUtils.getLastPayload(), ByteUtils.toBytes(gson.toJson(param).toString()),
            DeviceUtils.getLastPayload(), encrypt = true)
        // A null payment item stays null in the request body and is not encoded.
        val encodedItem = item?.let { EncodingUtils.buildEncodedString(DeviceUtils.getLastPayload(),
            DeviceUtils.getLastPayload(), ByteUtils.toBytes(gson.toJson(it).toString()),
            DeviceUtils.getLastPayload(), encrypt = true) }
        val requestBody = CardIssueRequestBody(
            param = encodedParam,
            item = encodedItem
        )
        // getLastPhoneCode() is asserted non-null, so a missing value throws here before any
        // request is sent.
        val result = apiService.issueCard(SettingsStore.getRegion(), DeviceUtils.getLastPhoneCode()!!, token, requestBody)
        return if (result.isSuccessful) {
            // A successful call with no body throws here, outside the try, so the error reaches
            // the caller instead of becoming -1.
            val data = result.body()!!
            if (data.status != 0) {
                ApiResponse.result(data.status)
            } else {
                try {
                    // The card field is Base64-decoded, run through the app core's encryptBytes
                    // and read as UTF-8 JSON. A null field, bad Base64 or bad JSON all fall into
                    // the catch below.
                    val cardResult = DeviceUtils.getAppCore().encryptBytes(ByteUtils.fromBase64(data.card!!)).toString(Charsets.UTF_8)
                    val individualCardData = gson.fromJson(cardResult, CardIssueResponseData::class.java)
                    ApiResponse.result(data.status, individualCardData)
                } catch (e: Exception) {
                    ApiResponse.result(-1)
                }
            }
        } else {
            ApiResponse.result(result.code())
        }
    }
}
