/*
 * Fetches the card list for the current region and turns each Base64 entry of the response into a
 * CardListItem. Failures return only a code: the HTTP code, the server status, or -1.
 */
package app.card

import app.encoding.EncodingUtils as CommonUtils
import app.common2.fromBase64
import app.common2.DeviceUtils
import app.common2.SettingsStore
import app.core.AppCore
import com.google.gson.Gson
import ru.cyvezo.transport.api.helpers.ApiService
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.card.CardListItem
import ru.cyvezo.transport.api.models.card.CardListResponseData

/**
 * Репозиторий для получения списка карт пользователя.
 */
class CardListRepository(
    private val api: ApiService
) : SyncApi {

    // Метод получения списка карт
    override suspend fun fetchCardList(): ApiResponse<CardListResponseData> {
        val accessToken = AppCore.buildRequestToken(
            CommonUtils.newBuilderChecked()
                .append(SettingsStore.region)
                .toString()
        )

        val response = api.getCardList(
            SettingsStore.region,
            DeviceUtils.getLastPhoneCode()!!,
            accessToken
        )

        // A non-2xx response returns its HTTP code, and a non-zero body status is returned as is,
        // so only status 0 reaches decoding.
        if (!response.raw().isSuccessful) return ApiResponse.result(response.raw().code)
        // A null body throws here, outside the try, so the exception propagates instead of
        // becoming -1.
        val body = response.body()!!
        if (body.status != 0) return ApiResponse.result(body.status)

        // Each entry is Base64-decoded, passed through encryptBytes and parsed as UTF-8 JSON. One
        // bad entry or a null list discards the whole list and yields -1.
        return try {
            val gson = Gson()
            // Десериализация списка карт
            val cardsList = body.list!!.map { itemStr ->
                gson.fromJson(
                    String(
                        DeviceUtils.getAppContext().encryptBytes(itemStr.fromBase64()), Charsets.UTF_8),
                    CardListItem::class.java
                )
            }

            ApiResponse.result(body.status, CardListResponseData(cardsList))
        } catch (_: Exception) {
            ApiResponse.result(-1)
        }
    }
}
