package app.api.resume

import ru.cyvezo.transport.api.models.ApiResponse

/**
 * Removes a card from the favourites list (POST favorite/remove); implemented by
 * FavoriteCardRemoveRepository. FavoriteCardsRepository (app.cards) names it FavoriteCardRemoveApi
 * (app.api.favorites).
 */
interface CardProfileDataSource {
    suspend fun removeCard(cardNumber: String): ApiResponse<Nothing>
}
