package app.card

import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.card.CardSyncResponseData

/** Card sync; implemented by CardSyncService. Only amount and sector may be null. */
interface CardSyncApi {
    suspend fun syncCard(profile: ByteArray, version: ByteArray, amount: Int?, sector: Int?): ApiResponse<CardSyncResponseData>
}
