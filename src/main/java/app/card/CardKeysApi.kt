package app.card

import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.card.CardKeysResponseData

/** Card sector keys; implemented by CardKeysService. sector may be null. */
interface CardKeysApi {
    suspend fun requestKeys(type: Int, cardData: ByteArray, sector: Int?): ApiResponse<CardKeysResponseData>
}
