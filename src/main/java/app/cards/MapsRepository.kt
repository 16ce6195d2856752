/*
 * Loads the maps list or a single map through the injected sources, and each time first asks the
 * session helper for a session. A nonzero session status is returned at once as a result-only
 * response. When the user is registered and a load answers status 6, the session is refreshed. A
 * failed refresh returns its status, and a successful one restarts the whole call.
 */
package app.cards

import app.common2.SettingsStore
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.map.MapResponseData
import ru.cyvezo.transport.api.models.map.MapsListResponseData
import maps.MapSource as MapRepository
import maps.MapsListSource as MapsListRepository

class MapsRepository(
    private val sessionHelper: SessionHelper,
    private val mapsListRequest: MapsListRepository,
    private val mapRequest: MapRepository
) : CardRepository {
    override suspend fun getMapsList(userUid: Int): ApiResponse<MapsListResponseData> {
        var status = sessionHelper.ensureSession(false)

        if (status.status != 0) {
            return ApiResponse.result(status.status)
        }

        status = mapsListRequest.loadMaps(userUid)

        // Status 6: the session is no longer valid, refresh it and retry
        if (SettingsStore.isRegistered()
            && status.status == 6
        ) {
            status = sessionHelper.refreshSession()

            if (status.status != 0) {
                return ApiResponse.result(status.status)
            }

            // Recursing rather than reloading directly means ensureSession runs again before the
            // second load.
            return getMapsList(userUid)
        }

        return status
    }

    override suspend fun getMap(mapId: Int, readerId: Int): ApiResponse<MapResponseData> {
        var status = sessionHelper.ensureSession(false)

        if (status.status != 0) {
            return ApiResponse.result(status.status)
        }

        status = mapRequest.loadMap(mapId, readerId)

        // Status 6: the session is no longer valid, refresh it and retry
        if (SettingsStore.isRegistered()
            && status.status == 6
        ) {
            status = sessionHelper.refreshSession()

            if (status.status != 0) {
                return ApiResponse.result(status.status)
            }

            // This is the same retry as in getMapsList, with the original mapId and readerId.
            return getMap(mapId, readerId)
        }

        return status
    }
}
