/*
 * Removes one favorite card by id through the repository's local source, turning any nonzero
 * status into a StatusException.
 */
package app.news.sync

import app.card.error.StatusException

class FavoriteRemover(private val repository: FavoriteCardsRepository, private val favoriteId: String) {
    suspend fun execute() {
        val response = repository.localSource.removeFavoriteCard(favoriteId)
        if (response.status != 0) {
            throw StatusException(response.status)
        }
    }
}
