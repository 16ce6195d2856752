/*
 * Loads map tags for a card type and search query, each tag carrying its feature ids. The DAO's
 * own feature filtering is tried first; if it throws, all tags matching the query are loaded and
 * filtered here instead.
 */
package app.news.sync

import java.util.Collections
import kotlin.collections.toList
import ru.cyvezo.transport.api.models.map.MapFeature
import ru.cyvezo.transport.api.models.map.MapTag

class MapTagsFetcher(
    private val mapRepository: MapRepositoryImpl,
    private val cardType: Int,
    private val query: String,
    private val featureList: List<MapFeature>?
) {
    suspend fun fetch(): List<MapTag> {
        // Ищем сразу все условия
        try {
            return mapRepository.mapDao.getTags(cardType, query, featureList).toList().map {
                MapTag(it.name, it.address, it.description, it.lat, it.lng, it.status, mapRepository.mapDao.getTagFeatures(it.tid))
            }
        } catch (e: Exception) {
            // При ошибке фильтруем метки сами
        }
        // Without features the fallback returns an empty list and queries nothing.
        if (featureList.isNullOrEmpty()) return emptyList()
        // группируем фильтры по группам
        val filters = HashMap<Int, ArrayList<Int>>()
        for (feature in featureList) {
            if (filters.containsKey(feature.group)) filters[feature.group]!!.add(feature.id)
            else filters[feature.group] = ArrayList<Int>().also { it.add(feature.id) }
        }
        // Ищем ничего не фильтруя
        var result = mapRepository.mapDao.getTags(cardType, query, null).toList().map {
            MapTag(it.name, it.address, it.description, it.lat, it.lng, it.status, mapRepository.mapDao.getTagFeatures(it.tid))
        }
        // Отфильтруем метки без полученных фильтров
        for (group in filters) {
            // A tag must share at least one feature with every group: with groups {1: [3, 5], 2:
            // [8]}, features [5, 8] pass and [3] fails group 2.
            result = result.filter { !Collections.disjoint(it.features, group.value) }
        }
        return result
    }
}
