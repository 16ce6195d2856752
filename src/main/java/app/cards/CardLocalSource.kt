package app.cards

import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.favorite.FavoriteCardsListResponseData

/**
 * The user's favourite cards on the server, each call behind the session check: implemented by
 * FavoriteCardsRepository of this package and handed to the favourite cards controller
 * (app.news.sync.FavoriteCardsRepository). A card is named by its number; position is the colour
 * index and salt the name the user gave it.
 */
interface CardLocalSource {
    suspend fun getFavoriteCards(): ApiResponse<FavoriteCardsListResponseData?>

    /** cards: the card numbers in their new order. */
    suspend fun reorderFavoriteCards(cards: List<String>): ApiResponse<Nothing>

    suspend fun addFavoriteCard(cardId: String, position: Int?, salt: String?): ApiResponse<Nothing>

    suspend fun editFavoriteCard(cardId: String, position: Int?, salt: String?): ApiResponse<Nothing>

    suspend fun removeFavoriteCard(cardId: String): ApiResponse<Nothing>
}

/** The name FavoriteCardsRepository gives the interface it implements. */
typealias FavoriteCardsDataSource = CardLocalSource
