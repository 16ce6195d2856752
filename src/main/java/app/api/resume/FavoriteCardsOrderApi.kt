package app.api.resume

import ru.cyvezo.transport.api.models.ApiResponse

/**
 * Saves the order of the favourites list, given as the card numbers in their new order (POST
 * favorite/list); implemented by FavoriteCardsOrderRepository.
 */
interface FavoriteCardsOrderApi {
    suspend fun reorderCards(list: List<String>): ApiResponse<Nothing>
}
