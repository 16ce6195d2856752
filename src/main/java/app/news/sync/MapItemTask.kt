package app.news.sync

import androidx.lifecycle.MutableLiveData
import ru.cyvezo.transport.api.models.map.MapListItem
import ru.cyvezo.transport.api.models.map.MapItem

/**
 * Loads the map item for the given id and list item through the repository.
 */
class MapItemTask(
    private val mapper: MapRepositoryImpl,
    private val id: Int,
    private val location: MapListItem
) {
    /**
     * Returns the repository's LiveData as is, with no extra handling here.
     */
    suspend fun run(): MapItem? {
        return mapper.loadMapItem(id, location)
    }
}
