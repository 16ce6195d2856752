/*
 * Queries card state with optional card fields. It builds a token from the region and each field
 * in a fixed order, packs the same fields into a CardRequestParam sent as encoded JSON, and calls
 * getCardState. With status 0, the reply's state field is decoded and parsed into a CardStateItem.
 * Other outcomes map to the transport code, the server status, or -1 when the reply cannot be
 * read.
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
import ru.cyvezo.transport.api.models.card.CardStateItem
import ru.cyvezo.transport.api.models.card.CardStateResponse
import ru.cyvezo.transport.api.models.card.CardStateResponseData

class CardStateService (private val apiService: ApiService): CardStateApi {
    /**
     * Every argument but type defaults to null. Null fields add nothing to the token and, with a
     * default Gson, are left out of the JSON.
     */
    suspend fun requestState(type: Int,
                             number: String? = null,
                             profile: ByteArray? = null,
                             version: ByteArray? = null,
                             amount: Int? = null,
                             sector: Int? = null): ApiResponse<CardStateResponseData> {
        // Token over the region and all request fields
        val token = CommonUtils.buildRequestToken(requestString = StringBuilder()
            .append(SettingsStore.getRegion())
            .append(type)
            .append(number ?: "")
            .append(if (profile != null) Base64Codec.encode(profile) else "")
            .append(amount ?: "")
            .append(sector ?: "")
            .append(if (version != null) Base64Codec.encode(version) else "")
            .toString())

        val gson = Gson()
        // Profile and version are sent as the same Base64 text that went into the token.
        val requestParams = CardRequestParam(
            type = type,
            number = number,
            profile = profile?.let { Base64Codec.encode(it) },
            version = version?.let { Base64Codec.encode(it) },
            amount = amount,
            sector = sector
        )
        val encoded = EncodingUtils.buildEncodedString(DeviceUtils.getLastPayload(),
            DeviceUtils.getLastPayload(), ByteUtils.toBytes(gson.toJson(requestParams).toString()),
            DeviceUtils.getLastPayload(), encrypt = true)
        val result = apiService.getCardState(SettingsStore.getRegion(), encoded, DeviceUtils.getLastPhoneCode()!!, token)
        return if (result.isSuccessful) {
            // A missing body throws here, outside the try, instead of giving -1.
            val data = result.body()!!
            if (data.status != 0) {
                ApiResponse.result(data.status)
            } else {
                try {
                    // The state field is Base64-decoded, passed through the app core's
                    // encryptBytes, read as UTF-8 and parsed. A null field or malformed content
                    // gives -1.
                    val stateItem = gson.fromJson(DeviceUtils.getAppCore().encryptBytes(ByteUtils.fromBase64(data.state!!)).toString(Charsets.UTF_8), CardStateItem::class.java)
                    ApiResponse.result(data.status, CardStateResponseData(stateItem))
                } catch (e: Exception) {
                    ApiResponse.result(-1)
                }
            }
        } else {
            ApiResponse.result(result.code())
        }
    }
}
