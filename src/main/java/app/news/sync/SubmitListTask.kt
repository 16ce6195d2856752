package app.news.sync

import app.card.error.StatusException

/**
 * Submits the given list through the repository's card source.
 *
 * Behaviour: if the API returns a status other than 0, a StatusException is thrown
 * with that status.
 */
class SubmitListTask(
    private val api: FavoriteCardsRepository,
    private val items: List<MasterAccountCardInfo>
) {
    suspend fun run() {
        val response =
            api.cardSource.reorderFavoriteCards(items)
        // Zero returns normally; any other status becomes the exception's code.
        if (response.status != 0)
            throw StatusException(response.status)
    }
}

/** A favourite card as the reorder request lists it: its number. */
typealias MasterAccountCardInfo = String
