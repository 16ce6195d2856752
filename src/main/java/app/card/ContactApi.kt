package app.card

import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.card.CardOptionsResponseData

/** Card options; implemented by CardOptionsRepository. */
interface ContactApi {
    suspend fun fetchCardOptions(
        sourceId: Int,
        uidOrPan: String?,
        accNumber: ByteArray?,
        cardId8: ByteArray?,
        optionsLength: Int?,
        optionsFlags: Int?
    ): ApiResponse<CardOptionsResponseData>
}
