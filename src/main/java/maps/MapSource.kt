package maps

import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.map.MapResponseData

/**
 * One map of a region ({region}/map/{id}/...); implemented by transport.maps.MapRepository, which
 * the graph binds under this type for MapsRepository.
 */
interface MapSource {
    suspend fun loadMap(card: Int, map: Int): ApiResponse<MapResponseData>
}
