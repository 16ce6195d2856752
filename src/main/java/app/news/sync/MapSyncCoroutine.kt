/*
 * Brings one region's stored maps in line with the server's map list, then chooses the saved city
 * and sets the maps flag. The server list is loaded, stored maps missing from it are removed, and
 * maps not yet stored are fetched at the same time. Each fetched map is written with its groups,
 * features, tags, tag-feature links and update time. Every listed map then gets a weight equal to
 * its list position. Groups are written before features because a feature's gid is read back from
 * the stored groups, and features come before tags because tag links look up stored feature keys.
 */
package app.news.sync

import app.common2.DateFormats
import app.common2.FeatureFlags
import app.common2.SettingsStore2
import java.text.ParseException
import java.text.SimpleDateFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.cyvezo.transport.cache.map.MapFeatureItemDB
import ru.cyvezo.transport.cache.map.MapGroupItemDB
import ru.cyvezo.transport.cache.map.MapItemDB
import ru.cyvezo.transport.cache.map.MapTagItemDB
import ru.cyvezo.transport.cache.map.MapTagRefItemDB

/**
 * Coroutine implementation for MapSync operations
 */
class MapSyncCoroutine(
    private val repository: MapRepositoryImpl,
    private val regionId: Int,
    private val token: String,
    private val skipSaving: Boolean
) {
    suspend fun run(scope: CoroutineScope) {
        val dao = repository.mapDao
        
        // Load maps list
        val maps = repository.loadMapsList(regionId)
        
        // Remove old maps
        dao.removeAllNotActualMaps(maps, regionId, token)
        
        // Process new maps
        if (maps.isNotEmpty()) {
            // This is a var because it is read again after a duplicate cleanup.
            var oldMaps = dao.getAllMapsIds(regionId, token)
            // If removal or the second read throws, the ids from the first read stay in use.
            try {
                // Duplicate ids: clear all maps and read the ids again
                if (oldMaps.distinct().size != oldMaps.size) {
                    // Example: stored ids [3, 5, 5] give 2 distinct of 3, so all maps for this
                    // token and region are removed and the ids are read again before filtering.
                    dao.removeAllMaps(token, regionId)
                    oldMaps = dao.getAllMapsIds(regionId, token)
                }
            } catch (e: Exception) {
                // Keep the ids read so far
            }
            
            // Filter out maps that already exist
            val mapsToLoad = maps.filter { !oldMaps.contains(it.id) }
            
            // Load full map items (async)
            val itemsList = mapsToLoad.map { item ->
                scope.async {
                    // Each missing map is fetched in its own child of the caller's scope. awaitAll
                    // rethrows the first failure, and null results are dropped before saving.
                    repository.loadMapItem(regionId, item)
                }
            }.awaitAll()
            
            // Save to database
            itemsList.filterNotNull().forEach { item ->
                val mapId = dao.insertMap(MapItemDB(
                    item.id,
                    item.name,
                    token,
                    0L,
                    regionId,
                    99999
                ))
                
                // Rows are keyed by the id returned from insertMap, not by the server's map id.
                dao.insertGroups(item.groups.map { group ->
                    MapGroupItemDB(
                        id = group.id,
                        name = group.name,
                        mid = mapId
                    )
                })
                
                dao.insertFeatures(item.features.map { feature ->
                    dao.getGroupGid(mapId, feature.group)
                    // first() throws if no stored group matches the feature's group for this map.
                    MapFeatureItemDB(
                        id = feature.id,
                        name = feature.name,
                        filter = feature.filter,
                        display = feature.display,
                        groupId = feature.group,
                        gid = dao.getGroupGid(mapId, feature.group).first().toLong()
                    )
                })
                
                // Each tag is inserted first so that its returned key can be used in the link
                // rows.
                item.tags.forEach { tag ->
                    val tagId = dao.insertTag(MapTagItemDB(
                        name = tag.name,
                        address = tag.address,
                        description = tag.description ?: "",
                        lat = tag.lat,
                        lng = tag.lng,
                        status = tag.status,
                        mid = mapId
                    ))
                    
                    // Link the tag to the stored features it refers to
                    tag.features.forEach { featureId ->
                        val featureKey = dao.getFeaturesFid(mapId, featureId).firstOrNull()
                        // Feature ids with no stored row for this map are skipped without a link.
                        if (featureKey != null) {
                            dao.insertTagRef(MapTagRefItemDB(tagId, featureKey))
                        }
                    }
                }
                
                // Update map updated timestamp
                val date = SimpleDateFormat(DateFormats.getServerFull())
                // -1 is stored as the update time when the server date fails to parse.
                var timeMap: Long = -1
                try {
                    val parsedDate = date.parse(item.updated)
                    timeMap = parsedDate.time
                } catch (e: ParseException) {
                    // timeMap remains -1
                }
                dao.updateMapUpdated(mapId, timeMap)
            }
            
            // Update weights
            maps.withIndex().forEach { (index, item) ->
                dao.updateMapWeight(item.id, index)
            }
        }
        
        // Only the city and flag steps are skipped here; the database writes above have already
        // run.
        if (skipSaving) return
        
        // Save city
        if (SettingsStore2.getCityId() != 0) {
            // Example: saved city 7 with ids [4, 7] keeps 7, with [4, 9] becomes 4, and with an
            // empty list becomes 0.
            if (maps.map { it.id }.contains(SettingsStore2.getCityId())) {
                // Already have correct city
            } else {
                if (maps.isNotEmpty()) {
                    SettingsStore2.setCityId(maps[0].id)
                } else {
                    SettingsStore2.setCityId(0)
                }
            }
        } else {
            // No city is saved yet, so the first listed map is used, or 0 when the list is empty.
            if (maps.isNotEmpty()) {
                SettingsStore2.setCityId(maps[0].id)
            } else {
                SettingsStore2.setCityId(0)
            }
        }
        
        // Check if maps are allowed
        try {
            // An exception here leaves mapsAllowed at its previous value.
            dao.getAllMapsIds(regionId, token).let {
                // Set mapsAllowed
                FeatureFlags.mapsAllowed = repository.hasTags(regionId, token)
            }
        } catch (e: Exception) {
            // Ignore errors
        }
    }
}

/** Brings the stored maps of [regionId] up to date with the server (MapSyncCoroutine). */
suspend fun MapRepositoryImpl.syncMaps(regionId: Int, language: String, skipSaving: Boolean) {
    // The IO scope is passed to run, so the async fetches are its children and this call returns
    // only after all of them finish.
    withContext(Dispatchers.IO) {
        // language is passed as the token that scopes every DAO query.
        MapSyncCoroutine(this@syncMaps, regionId, language, skipSaving).run(this)
    }
}
