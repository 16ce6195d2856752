package app.card

import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.card.CardStatusResponseData

/** Card status by number; implemented by CardStatusService. profile may be null. */
interface CardStatusApi {
    suspend fun requestStatus(number: String, profile: String?): ApiResponse<CardStatusResponseData>
}
