package app.news.sync

import ru.cyvezo.transport.api.models.map.MapItem
import ru.cyvezo.transport.cache.map.MapDao
import ru.cyvezo.transport.cache.map.MapFeatureItemDB
import ru.cyvezo.transport.cache.map.MapGroupItemDB
import ru.cyvezo.transport.cache.map.MapItemDB
import ru.cyvezo.transport.cache.map.MapTagItemDB
import ru.cyvezo.transport.cache.map.MapTagRefItemDB
import ru.cyvezo.transport.cache.serverTimeMillis

/**
 * Stores a map loaded from the server for [region] in [language], as MapSyncCoroutine stores the
 * maps it loads: the map row (weight 99999 until the list order is written), then its groups, then
 * its features under their group rows (first() throws if a feature names a group the map does not
 * have), then its points with a link from each point to each of its features that the map has.
 * Returns the map's local key.
 */
internal suspend fun MapDao.insertMap(item: MapItem, language: String, region: Int): Long {
    val mid = insertMap(MapItemDB(item.id, item.name, language, serverTimeMillis(item.updated), region, 99999))
    insertGroups(item.groups.map { group -> MapGroupItemDB(group.id, group.name, mid) })
    insertFeatures(item.features.map { feature ->
        MapFeatureItemDB(feature.id, feature.name, feature.filter, feature.display, feature.group, getGroupGid(mid, feature.group).first())
    })
    for (tag in item.tags) {
        val tid = insertTag(MapTagItemDB(tag.name, tag.address, tag.description, tag.lat, tag.lng, tag.status, mid))
        for (featureId in tag.features) {
            getFeaturesFid(mid, featureId).firstOrNull()?.let { fid -> insertTagRef(MapTagRefItemDB(tid, fid)) }
        }
    }
    return mid
}
