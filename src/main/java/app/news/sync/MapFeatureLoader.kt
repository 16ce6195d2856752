package app.news.sync

import ru.cyvezo.transport.api.models.map.MapFeature

class MapFeatureLoader(private val repository: MapRepositoryImpl, private val groupId: Int, private val filter: String?) {
    suspend fun load(): List<MapFeature> {
        val set = HashSet<Int>()
        // Keeps only the first row for each id; later rows with a repeated id are dropped.
        val sequence = repository.mapDao.getFeatures(groupId, filter).filter { set.add(it.id) }
        return sequence.map {
            MapFeature(
                it.id,
                it.groupId,
                it.name,
                it.filter,
                it.display
            )
        }.toList()
    }
}
