/*
 * Calls editFavoriteCard on the local source with the card number, optional sector and name, and
 * raises StatusException for any status other than 0.
 */
package app.news.sync

import app.card.error.StatusException

class OperationDeleter(private val repository: FavoriteCardsRepository, private val number: String, private val sector: Int?, private val name: String) {

    suspend fun delete() {
        val response = repository.localSource.editFavoriteCard(number, sector, name)
        if (response.status != 0) {
            throw StatusException(response.status)
        }
    }
}
