package app.card

import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.card.CardListResponseData

/** List of the user's cards; implemented by CardListRepository. */
interface SyncApi {
    suspend fun fetchCardList(): ApiResponse<CardListResponseData>
}
