package promo

import ru.cyvezo.transport.api.models.ApiResponse

/** The installation removal request ({region}/app/remove/...); implemented by ContactRemoteSource. */
interface ContactCacheImpl {
    suspend fun removeApp(id: Int): ApiResponse<Nothing>
}
