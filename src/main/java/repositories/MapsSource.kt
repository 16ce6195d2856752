package repositories

import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.map.MapResponseData
import ru.cyvezo.transport.api.models.map.MapsListResponseData

/**
 * Maps of a region behind the session guard; implemented by app.cards.MapsRepository, which
 * MapRepositoryImpl reads them through (status 0, or the status that stopped the request).
 */
interface MapsSource {
    suspend fun getMapsList(userUid: Int): ApiResponse<MapsListResponseData>

    suspend fun getMap(mapId: Int, readerId: Int): ApiResponse<MapResponseData>
}
