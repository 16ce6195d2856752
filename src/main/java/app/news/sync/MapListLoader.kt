/*
 * Reads the stored maps for an owner and query from the DAO and turns each row into a MapListItem
 * with its update time formatted as text. syncTags runs the read on the IO dispatcher, and
 * getMapList simply delegates to it.
 */
package app.news.sync

import app.common2.DateFormats
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.cyvezo.transport.api.models.map.MapListItem

class MapListLoader(
    private val repository: MapRepositoryImpl,
    private val ownerId: Int,
    private val query: String
) {
    suspend fun load(): List<MapListItem> {
        // distinctBy keeps the first row for each id, so later duplicates from the DAO are
        // dropped.
        return repository.mapDao.getAllMaps(ownerId, query).distinctBy { it.id }.map {
            val updated = try {
                SimpleDateFormat(DateFormats.getServerFull()).format(Date(it.updated))
            } catch (e: ParseException) {
                ""
            }
            MapListItem(it.id, it.name, updated)
        }
    }
}

/** The stored maps (cities) of [regionId] in [language]. */
suspend fun MapRepositoryImpl.syncTags(regionId: Int, language: String): List<MapListItem> =
    withContext(Dispatchers.IO) { MapListLoader(this@syncTags, regionId, language).load() }

suspend fun MapRepositoryImpl.getMapList(regionId: Int, language: String): List<MapListItem> =
    syncTags(regionId, language)
