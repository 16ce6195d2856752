package app.api.resume

import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.favorite.FavoriteCardsListResponseData

/** The user's favourite cards list (GET favorite/list); implemented by FavoriteCardsListRepository. */
interface FavoriteCardsListApi {
    suspend fun getCards(): ApiResponse<FavoriteCardsListResponseData?>
}
