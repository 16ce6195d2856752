/*
 * Asks the promo repository for the status of a request type and throws ApiStatusException on any
 * nonzero status.
 */
package app.news.sync

import app.card.error.ApiStatusException
import app.cards.PromoRemoteRepository

internal suspend fun PromoController.checkApiStatus(requestType: Int) {
    val repo = repository as PromoRemoteRepository
    val response = repo.fetchStatus(requestType, null)
    if (response.status != 0) {
        throw ApiStatusException(response.status)
    }
}
