package app.api.resume

import ru.cyvezo.transport.api.models.ApiResponse

/**
 * Adds a card to the favourites list with its optional colour index and name (POST favorite/add);
 * implemented by FavoriteCardAddRepository.
 */
interface FavoriteCardAddApi {
    suspend fun addCard(cardNumber: String, orderNumber: Int?, title: String?): ApiResponse<Nothing>
}
