package app.api.resume

import retrofit2.Response
import ru.cyvezo.transport.api.helpers.ApiService
import ru.cyvezo.transport.api.models.StatusResponse
import ru.cyvezo.transport.api.models.favorite.FavoriteCardAddRequestBody
import ru.cyvezo.transport.api.models.favorite.FavoriteCardEditRequestBody
import ru.cyvezo.transport.api.models.favorite.FavoriteCardRemoveRequestBody
import ru.cyvezo.transport.api.models.favorite.FavoriteCardsListResponse
import ru.cyvezo.transport.api.models.favorite.FavoriteCardsOrderRequestBody

/*
 * The favourite card routes of ApiService under the parameter names the favourite repositories
 * pass by name (ApiService is Java, whose parameters Kotlin cannot name): region, the session
 * token (phoneCode) and the route signature (requestToken).
 */

suspend fun ApiService.getFavoriteCardsList(region: Int, phoneCode: String, requestToken: String): Response<FavoriteCardsListResponse> =
    getFavoriteCardsList(region, phoneCode, requestToken)

suspend fun ApiService.addFavoriteCard(region: Int, phoneCode: String, requestToken: String, body: FavoriteCardAddRequestBody): Response<StatusResponse> =
    addFavoriteCard(region, phoneCode, requestToken, body)

suspend fun ApiService.editFavoriteCard(region: Int, phoneCode: String, requestToken: String, body: FavoriteCardEditRequestBody): Response<StatusResponse> =
    editFavoriteCard(region, phoneCode, requestToken, body)

suspend fun ApiService.removeFavoriteCard(region: Int, phoneCode: String, requestToken: String, body: FavoriteCardRemoveRequestBody): Response<StatusResponse> =
    removeFavoriteCard(region, phoneCode, requestToken, body)

suspend fun ApiService.reorderFavoriteCards(region: Int, phoneCode: String, requestToken: String, body: FavoriteCardsOrderRequestBody): Response<StatusResponse> =
    reorderFavoriteCards(region, phoneCode, requestToken, body)
