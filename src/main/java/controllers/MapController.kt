package controllers

/**
 * The maps controller the view models hold (WorkersHolder.mapController, also read as mapsWorker,
 * mapRepository and apiContainer); implemented by app.news.sync.MapRepositoryImpl, which screens
 * cast it to for the rest of its calls.
 */
interface MapController {
    /** Whether the map has any stored service point in this language. */
    suspend fun hasTags(mapId: Int, language: String): Boolean
}
