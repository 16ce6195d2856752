/*
 * Requests the options of one card. The same arguments feed a request token and a JSON request
 * that buildEncodedString wraps, and the Base64 options field of the reply is decoded into a
 * CardOptionsItem. Errors come back as the HTTP code, then the body status, then -1 when decoding
 * fails.
 */
package app.card

import app.encoding.EncodingUtils as CommonUtils
import app.common2.fromBase64
import app.common2.toBase64
import app.common2.toPayloadBytes
import app.common2.DeviceUtils
import app.common2.SettingsStore
import app.core.AppCore
import com.google.gson.Gson
import ru.cyvezo.transport.api.helpers.ApiService
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.card.CardOptionsItem
import ru.cyvezo.transport.api.models.card.CardOptionsResponseData
import ru.cyvezo.transport.api.models.card.CardRequestParam

/**
 * Репозиторий для получения настроек карты
 */
class CardOptionsRepository(private val api: ApiService) : ContactApi {

    override suspend fun fetchCardOptions(
        sourceId: Int,
        uidOrPan: String?,
        accNumber: ByteArray?,
        cardId8: ByteArray?,
        optionsLength: Int?,
        optionsFlags: Int?
    ): ApiResponse<CardOptionsResponseData> {
        // Null arguments become empty strings here, always appended in this fixed order. Byte
        // arrays enter as Base64, the same form sent in the JSON.
        val accessToken = AppCore.buildRequestToken(
            CommonUtils.newBuilderChecked()
                .append(SettingsStore.region)
                .append(sourceId)
                .append(uidOrPan.orEmpty())
                .append(accNumber?.toBase64().orEmpty())
                .append(optionsLength ?: "")
                .append(optionsFlags ?: "")
                .append(cardId8?.toBase64().orEmpty())
                .toString()
        )

        val gson = Gson()
        // Gson omits null fields by default, so absent arguments are left out of the JSON rather
        // than sent as empty strings.
        val cardRequestString = gson.toJson(
            CardRequestParam(
                sourceID = sourceId,
                uidOrPan = uidOrPan,
                accNumber = accNumber?.toBase64(),
                optionsLength = optionsLength,
                optionsFlags = optionsFlags,
                cardId8 = cardId8?.toBase64()
            )
        )
        val cardRequestBytes = cardRequestString.toPayloadBytes()
        val payloadKey = DeviceUtils.getLastPayload()
        // The value from getLastPayload is passed in three argument positions alongside the
        // request bytes.
        val secureToken = CommonUtils.buildEncodedString(payloadKey, payloadKey, cardRequestBytes, payloadKey, true)

        val response = api.getCardOptions(
            SettingsStore.region,
            secureToken,
            DeviceUtils.getLastPhoneCode()!!,
            accessToken
        )

        // A non-2xx code or a non-zero status returns early without data, and a null body throws
        // outside the try.
        if (!response.raw().isSuccessful) return ApiResponse.result(response.raw().code)
        val body = response.body()!!
        if (body.status != 0) return ApiResponse.result(body.status)

        return try {
            // A null or malformed options field, or JSON that does not parse, lands in the catch
            // and yields -1.
            val decryptedOptions = DeviceUtils.getAppContext()
                .encryptBytes(body.options!!.fromBase64())
                .toString(Charsets.UTF_8)
            ApiResponse.result(
                body.status,
                CardOptionsResponseData(gson.fromJson(decryptedOptions, CardOptionsItem::class.java))
            )
        } catch (_: Exception) {
            ApiResponse.result(-1)
        }
    }
}
