package app.api.resume

import ru.cyvezo.transport.api.models.ApiResponse

/**
 * Renames or recolours a card of the favourites list (POST favorite/edit); implemented by
 * FavoriteCardEditRepository.
 */
interface FavoriteCardEditApi {
    suspend fun editCard(cardNumber: String, orderNumber: Int?, title: String?): ApiResponse<Nothing>
}
