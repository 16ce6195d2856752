package app.news.sync

import ru.cyvezo.transport.api.models.map.MapGroup

class MapGroupLoader(private val repository: MapRepositoryImpl, private val groupId: Int, private val filter: String?) {
    suspend fun load(): List<MapGroup> {
        val set = HashSet<Int>()
        // Keeps the first group for each id in source order; repeated ids are dropped.
        val sequence = repository.mapDao.getGroups(groupId, filter).filter { set.add(it.id) }
        return sequence.map { MapGroup(id = it.id, name = it.name) }.toList()
    }
}
