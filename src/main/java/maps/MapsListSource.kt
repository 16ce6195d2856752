package maps

import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.map.MapsListResponseData

/**
 * The list of a region's maps ({region}/map/list/...); implemented by
 * transport.maps.MapsListRepository, which the graph binds under this type for MapsRepository.
 */
interface MapsListSource {
    suspend fun loadMaps(card: Int): ApiResponse<MapsListResponseData>
}
