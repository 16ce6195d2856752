/*
 * Fetches regions, map lists and single maps through the helpers, converts raw map payloads into
 * MapItem models and stores them in MapDao keyed by language and region. syncMaps walks every
 * fetched region and calls loadMaps for it. loadMaps fetches that region's map list, then fetches
 * each map in turn and inserts each one that converts. Map and map-list fetches accept status 0 or
 * 7, and region fetches accept only 0. A rejected list or region status throws ApiStatusException,
 * while a rejected single map yields null and is skipped.
 */
package app.news.sync

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.card.error.ApiStatusException
import app.cards.CardRepository
import app.cards.RegionsListHolder
import ru.cyvezo.transport.api.models.info.RegionsListResponseData
import ru.cyvezo.transport.api.models.map.MapFeature
import ru.cyvezo.transport.api.models.map.MapItem
import ru.cyvezo.transport.api.models.map.MapListItem
import ru.cyvezo.transport.api.models.map.MapResponseData
import ru.cyvezo.transport.api.models.map.MapTag
import ru.cyvezo.transport.api.models.map.MapsListResponseData
import ru.cyvezo.transport.cache.map.MapDao

class MapRepositoryImpl(
    val regionsHelper: RegionsListHolder,
    val mapHelper: CardRepository,
    val mapDao: MapDao
) : MapsRepository {

    /**
     * This returns null instead of throwing when the status is rejected or the payload has no map,
     * so loadMaps can skip that map and go on.
     */
    private suspend fun fetchMap(regionId: Int, item: MapListItem): MapItem? {
        val response = mapHelper.getMap(regionId, item.id)
        val status = response.status
        // Status 7 is accepted as well as 0
        if (status == 0 || response.status == 7) {
            val map = (response.data as MapResponseData?)?.map
            if (map != null) {
                // The payload's integer flags become booleans that are true only when the flag
                // equals 1, so a display value of 2 gives false.
                val features = map.features.map { feature ->
                    MapFeature(
                            feature.id,
                            feature.group,
                            feature.name,
                            feature.filter == 1,
                            feature.display == 1
                    )
                }
                // A tag's status follows the same rule, true only at 1, and its raw feature id
                // list is kept as it is.
                val tags = map.tags.map { tag ->
                    MapTag(
                            tag.name,
                            tag.address,
                            tag.description,
                            tag.lat,
                            tag.lng,
                            tag.status == 1,
                            tag.features
                    )
                }
                // The id, name and updated time come from the list entry, not from the map
                // payload.
                return MapItem(item.id, item.name, map.groups, features, tags, item.updated)
            }
        }
        return null
    }

    private suspend fun fetchMapsList(regionId: Int): List<MapListItem> {
        val response = mapHelper.getMapsList(regionId)
        if (response.status != 0 && response.status != 7)
            throw ApiStatusException(response.status)
        // A null payload gives an empty list instead of an error.
        val data = response.data as MapsListResponseData?
        return data?.mapsList ?: emptyList()
    }

    /**
     * Only status 0 is accepted here, so a status of 7 throws, unlike in the map fetches.
     */
    private suspend fun fetchRegions() =
            regionsHelper.regionsListRequest.fetchRegions().let { response ->
                if (response.status != 0)
                    throw ApiStatusException(response.status)
                val data = response.data as RegionsListResponseData?
                data?.regions ?: emptyList()
            }

    suspend fun loadMapItem(item: MapListItem, enabledFeatures: List<Int>, language: String): MapItem {
        val id = item.id
        val name = item.name
        // The three loads run one after another, and the order matters: tags are fetched with the
        // features already loaded, filtered to those whose id is in enabledFeatures.
        val groups = withContext(Dispatchers.IO) { MapGroupLoader(this@MapRepositoryImpl, item.id, language).load() }
        val features = withContext(Dispatchers.IO) { MapFeatureLoader(this@MapRepositoryImpl, item.id, language).load() }
        val tags = withContext(Dispatchers.IO) { MapTagsFetcher(this@MapRepositoryImpl, item.id, language, features.filter { it.id in enabledFeatures }).fetch() }
        return MapItem(id, name, groups, features, tags, item.updated)
    }

    /**
     * This returns the centre of the bounding box of all tag coordinates, for example (15, 30) for
     * tags at (10, 20) and (20, 40). With no tags it returns (0, 0).
     */
    fun getCenter(item: MapItem): LatLng {
        if (item.tags.isNotEmpty()) {
            val builder = LatLngBounds.Builder()
            for (tag in item.tags) {
                builder.include(LatLng(tag.lat, tag.lng))
            }
            return builder.build().center
        }
        return LatLng(0.0, 0.0)
    }

    /**
     * Maps are fetched and inserted one at a time. A map that returns null is neither stored nor
     * returned, while a list fetch error propagates and ends the whole call.
     */
    suspend fun loadMaps(regionId: Int, language: String) =
            withContext(Dispatchers.IO) {
                fetchMapsList(regionId).mapNotNull { item ->
                    fetchMap(regionId, item)?.also { mapDao.insertMap(it, language, regionId) }
                }
            }

    /**
     * A DAO exception is treated like having no tags, so the result is false instead of an error.
     */
    override suspend fun hasTags(mapId: Int, language: String): Boolean {
        val tags = try {
            mapDao.getAllTags(mapId, language)
        } catch (e: Exception) {
            null
        }
        return !tags.isNullOrEmpty()
    }

    suspend fun syncMaps(language: String) {
        withContext(Dispatchers.IO) {
            // An exception in any region's loadMaps stops the loop, and maps already stored for
            // earlier regions stay stored.
            for (region in fetchRegions()) {
                loadMaps(region.id, language)
            }
        }
    }

    /** Fetches the region list and stores it: new regions added, absent ones dropped. */
    suspend fun refreshMaps(language: String) {
        withContext(Dispatchers.IO) {
            // A rejected region status throws inside fetchRegions, before the DAO is called.
            mapDao.addNewAndremoveAllNotActualRegions(fetchRegions(), language)
        }
    }

    /**
     * This public wrapper throws ApiStatusException when the list status is rejected.
     */
    suspend fun loadMapsList(regionId: Int): List<MapListItem> = fetchMapsList(regionId)

    /**
     * Unlike the three-argument loadMapItem, this fetches through mapHelper, returns null on a
     * rejected status or a missing map, and does not store the result.
     */
    suspend fun loadMapItem(regionId: Int, item: MapListItem): MapItem? = fetchMap(regionId, item)

    /** The stored map of [item] with its points filtered by the chosen [features]. */
    suspend fun buildMapItem(item: MapListItem, features: List<MapFeature>?, language: String): MapItem =
        loadMapItem(item, features.orEmpty().map { it.id }, language)
}
