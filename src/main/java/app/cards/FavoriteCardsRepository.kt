/*
 * Wraps five favorite-card API calls (list, reorder, add, edit, remove) in the same session
 * handling and exposes them as a FavoriteCardsDataSource. Each method first asks the SessionHelper
 * to check the session and returns that status at once when it is non-zero, so the API is only
 * called after a check that reports 0. The API result is returned as is unless the user is
 * registered and the status is 6. In that case the session is refreshed and, if the refresh
 * reports 0, the method calls itself with the same arguments, which starts again from the session
 * check.
 */
package app.cards

import app.api.resume.FavoriteCardAddApi
import app.api.resume.FavoriteCardEditApi
import app.api.favorites.FavoriteCardRemoveApi
import app.api.resume.FavoriteCardsListApi
import app.api.resume.FavoriteCardsOrderApi
import app.common2.SettingsStore as SettingsStoreHolder
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.favorite.FavoriteCardsListResponseData

/**
 * Holds one request object per operation; sessionHelper is shared by every method and is the only
 * public constructor property.
 */
class FavoriteCardsRepository(
    val sessionHelper: SessionHelper, private val favoriteCardsListRequest: FavoriteCardsListApi,
    private val favoriteCardsOrderRequest: FavoriteCardsOrderApi,
    private val favoriteCardAddRequest: FavoriteCardAddApi,
    private val favoriteCardEditRequest: FavoriteCardEditApi,
    private val favoriteCardRemoveRequest: FavoriteCardRemoveApi
) : FavoriteCardsDataSource {
    override suspend fun getFavoriteCards(): ApiResponse<FavoriteCardsListResponseData?> {
        // A non-zero status from this check is rewrapped with ApiResponse.result carrying only
        // that status, and the list request is not made.
        val sessionResult = sessionHelper.checkSession(true)
        if (sessionResult.status != 0) {
            return ApiResponse.result(sessionResult.status)
        }
        val result = favoriteCardsListRequest.getCards()
        // Status 6 for a registered user: refresh the session and retry the request
        return if (SettingsStoreHolder.isRegistered() && result.status == 6) {
            val refreshSessionResult = sessionHelper.refreshSession()
            return if (refreshSessionResult.status == 0) {
                // For example, getCards gives 6 and the refresh gives 0, so this call repeats the
                // check and getCards; if the second getCards gives 0, that response is returned.
                getFavoriteCards()
            } else {
                // A failed refresh returns its own status, not the 6 from the request.
                ApiResponse.result(refreshSessionResult.status)
            }
        } else result
    }

    override suspend fun reorderFavoriteCards(cards: List<String>): ApiResponse<Nothing> {
        val sessionResult = sessionHelper.checkSession(true)
        if (sessionResult.status != 0) {
            return ApiResponse.result(sessionResult.status)
        }
        val result = favoriteCardsOrderRequest.reorderCards(cards)
        // An unregistered user gets a 6 back unchanged, and no refresh is tried.
        return if (SettingsStoreHolder.isRegistered() && result.status == 6) {
            val refreshSessionResult = sessionHelper.refreshSession()
            return if (refreshSessionResult.status == 0) {
                reorderFavoriteCards(cards)
            } else ApiResponse.result(refreshSessionResult.status)
        } else result
    }

    override suspend fun addFavoriteCard(cardId: String, position: Int?, salt: String?): ApiResponse<Nothing> {
        val sessionResult = sessionHelper.checkSession(true)
        if (sessionResult.status != 0) {
            return ApiResponse.result(sessionResult.status)
        }
        val result = favoriteCardAddRequest.addCard(cardId, position, salt)
        return if (SettingsStoreHolder.isRegistered() && result.status == 6) {
            val refreshSessionResult = sessionHelper.refreshSession()
            return if (refreshSessionResult.status == 0) {
                // The retry passes the same cardId, position and salt, nullable ones included.
                addFavoriteCard(cardId, position, salt)
            } else ApiResponse.result(refreshSessionResult.status)
        } else result
    }

    override suspend fun editFavoriteCard(cardId: String, position: Int?, salt: String?): ApiResponse<Nothing> {
        val sessionResult = sessionHelper.checkSession(true)
        if (sessionResult.status != 0) {
            return ApiResponse.result(sessionResult.status)
        }

        val result = favoriteCardEditRequest.editCard(cardId, position, salt)
        return if (SettingsStoreHolder.isRegistered() && result.status == 6) {
            val refreshSessionResult = sessionHelper.refreshSession()
            return if (refreshSessionResult.status == 0) {
                editFavoriteCard(cardId, position, salt)
            } else ApiResponse.result(refreshSessionResult.status)
        } else result
    }

    override suspend fun removeFavoriteCard(cardId: String): ApiResponse<Nothing> {
        val sessionResult = sessionHelper.checkSession(true)
        if (sessionResult.status != 0) {
            return ApiResponse.result(sessionResult.status)
        }

        val result = favoriteCardRemoveRequest.removeCard(cardId)
        return if (SettingsStoreHolder.isRegistered() && result.status == 6) {
            val refreshSessionResult = sessionHelper.refreshSession()
            return if (refreshSessionResult.status == 0) {
                removeFavoriteCard(cardId)
            } else ApiResponse.result(refreshSessionResult.status)
        } else result
    }
}
