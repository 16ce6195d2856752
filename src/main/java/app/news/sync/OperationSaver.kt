/*
 * Adds a favourite card by number, optional sector and name through the local source; any nonzero
 * status becomes a StatusException.
 */
package app.news.sync

import app.card.error.StatusException

class OperationSaver(private val repository: FavoriteCardsRepository, private val number: String, private val sector: Int?, private val name: String) {

    suspend fun save() {
        val response = repository.localSource.addFavoriteCard(number, sector, name)
        if (response.status != 0) {
            throw StatusException(response.status)
        }
    }
}
