package app.card

import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.virtualcard.CardColor

/** Card colour of a virtual card; implemented by CardColorRepository. */
interface AuthApi {
    suspend fun fetchColor(cardId: Int): ApiResponse<CardColor>
}
