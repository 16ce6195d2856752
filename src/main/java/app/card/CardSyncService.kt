/*
 * Syncs a card by sending its profile and version bytes, plus an optional amount and sector, to
 * getCardSync. Both byte arrays go into the token and the encoded JSON parameters as Base64 text.
 * With status 0, the reply's update field is decoded into a CardUpdateResponseItem and copied into
 * a CardUpdateItem. A failed call gives its code(), a nonzero status gives that status, and a
 * reply that cannot be read gives -1.
 */
package app.card

import app.encoding.EncodingUtils as CommonUtils
import app.common2.Base64Codec
import app.common2.ByteUtils
import app.common2.DeviceUtils
import app.common2.SettingsStore
import app.encoding.EncodingUtils
import com.google.gson.Gson
import ru.cyvezo.transport.api.helpers.ApiService
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.card.CardRequestParam
import ru.cyvezo.transport.api.models.card.CardSyncResponse
import ru.cyvezo.transport.api.models.card.CardSyncResponseData
import ru.cyvezo.transport.api.models.card.CardUpdateItem
import ru.cyvezo.transport.api.models.card.CardUpdateResponseItem

class CardSyncService (private val apiService: ApiService): CardSyncApi {
    override suspend fun syncCard(profile: ByteArray, version: ByteArray, amount: Int?, sector: Int?): ApiResponse<CardSyncResponseData> {
        val gson = Gson()
        // Token over the region and all request fields
        val token = CommonUtils.buildRequestToken(requestString = StringBuilder()
            .append(SettingsStore.getRegion())
            .append(Base64Codec.encode(profile))
            .append(amount ?: "")
            .append(sector ?: "")
            .append(Base64Codec.encode(version))
            .toString())

        // Type and number are not passed here, unlike the state query, which builds the same
        // parameter class.
        val requestParams = CardRequestParam(
            profile = Base64Codec.encode(profile),
            version = Base64Codec.encode(version),
            amount = amount,
            sector = sector
        )
        val encoded = EncodingUtils.buildEncodedString(DeviceUtils.getLastPayload(),
            DeviceUtils.getLastPayload(), ByteUtils.toBytes(gson.toJson(requestParams).toString()),
            DeviceUtils.getLastPayload(), encrypt = true)

        val requestResult = apiService.getCardSync(SettingsStore.getRegion(), encoded, DeviceUtils.getLastPhoneCode()!!, token)

        return if (requestResult.isSuccessful) {
            // A missing body throws here, outside the try, rather than returning -1.
            val data = requestResult.body()!!
            if (data.status != 0) {
                ApiResponse.result(data.status)
            } else {
                try {
                    // A null update field, bad Base64 or bad JSON all fall into the catch and give
                    // -1.
                    val routerResult = DeviceUtils.getAppCore().encryptBytes(ByteUtils.fromBase64(data.update!!)).toString(Charsets.UTF_8)
                    val cardSyncData = gson.fromJson(routerResult, CardUpdateResponseItem::class.java)
                    // Type, number and id are copied as they are. The image is Base64-decoded to
                    // bytes only when present, so a missing image stays null.
                    ApiResponse.result(data.status, CardSyncResponseData(CardUpdateItem(
                        type = cardSyncData.type,
                        number = cardSyncData.number,
                        id = cardSyncData.id,
                        image = cardSyncData.image?.let { ByteUtils.fromBase64(it) }
                    )))
                } catch (e: Exception) {
                    ApiResponse.result(-1)
                }
            }
        } else {
            ApiResponse.result(requestResult.code())
        }
    }
}
