package app.card

import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.virtualcard.CardProfile

/** List of card profiles of the region; implemented by CardProfileListRepository. */
interface TransportApi {
    suspend fun fetchProfileList(): ApiResponse<List<CardProfile>>
}
