/*
 * Requests a card key by encoding the raw card data and the optional sector and sending them to
 * one of two key endpoints, chosen by whether a sector is given. The token covers the region, the
 * Base64 text of the card data and the sector. A reply with status 0 has its keys field read back
 * into a CardKey. A failed call maps to code(), a nonzero status to that status, and a reply that
 * cannot be read to -1.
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
import ru.cyvezo.transport.api.models.card.CardKey
import ru.cyvezo.transport.api.models.card.CardKeysItem
import ru.cyvezo.transport.api.models.card.CardKeysResponse
import ru.cyvezo.transport.api.models.card.CardKeysResponseData

class CardKeysService (private val apiService: ApiService): CardKeysApi {
    /**
     * Fields are joined without separators and a null sector appends nothing. With region "R",
     * card data bytes 1 and 2 and no sector, the token string is "RAQI=".
     */
    override suspend fun requestKeys(type: Int, cardData: ByteArray, sector: Int?): ApiResponse<CardKeysResponseData> {
        // Token over the region and all request fields
        val token = CommonUtils.buildRequestToken(requestString = StringBuilder()
            .append(SettingsStore.getRegion())
            .append(Base64Codec.encode(cardData))
            .append(sector ?: "")
            .toString())

        // The sector is encoded as its decimal text, so sector 5 becomes the bytes of "5". A null
        // sector stays null and selects the endpoint without a sector below.
        val encodedSector = sector?.let { EncodingUtils.buildEncodedString(DeviceUtils.getLastPayload(),
            DeviceUtils.getLastPayload(), ByteUtils.toBytes(it.toString()), DeviceUtils.getLastPayload(), encrypt = true) }
        // The card bytes are encoded as they are, not wrapped in JSON.
        val encodedData = EncodingUtils.buildEncodedString(DeviceUtils.getLastPayload(),
            DeviceUtils.getLastPayload(), cardData,
            DeviceUtils.getLastPayload(), encrypt = true)

        // The sector is only sent when it is known
        val requestResult = if (encodedSector == null) {
            apiService.getCardKeys(SettingsStore.getRegion(), type, encodedData, DeviceUtils.getLastPhoneCode()!!, token)
        } else {
            apiService.getCardKeysWithSector(SettingsStore.getRegion(), type, encodedData, encodedSector, DeviceUtils.getLastPhoneCode()!!, token)
        }

        return if (requestResult.isSuccessful) {
            // A successful call with no body throws here, outside the try, rather than returning
            // -1.
            val data = requestResult.body()!!
            if (data.status != 0) {
                ApiResponse.result(data.status)
            } else {
                try {
                    // A null keys field, bad Base64 or bad JSON is caught below and gives -1.
                    val responseString = DeviceUtils.getAppCore().encryptBytes(ByteUtils.fromBase64(data.keys!!)).toString(Charsets.UTF_8)
                    val result = Gson().fromJson(responseString, CardKeysItem::class.java)
                    // Only the key is Base64-decoded into bytes; the sector is copied as the
                    // server sent it.
                    val key = CardKey(
                        key = ByteUtils.fromBase64(result.key),
                        sector = result.sector
                    )
                    ApiResponse.result(data.status, CardKeysResponseData(key))
                } catch (e: Exception) {
                    ApiResponse.result(-1)
                }
            }
        } else {
            ApiResponse.result(requestResult.code())
        }
    }
}
