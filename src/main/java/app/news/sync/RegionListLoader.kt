/*
 * Lists the stored regions for a source, keeping the first row for each id and mapping each row's
 * batch to the item's group.
 */
package app.news.sync

import ru.cyvezo.transport.api.models.info.RegionItem

class RegionListLoader(
    private val repository: MapRepositoryImpl,
    private val source: String
) {
    suspend fun load(): List<RegionItem> {
        return repository.mapDao.getAllRegions(source).distinctBy { it.id }.map {
            RegionItem(id = it.id, name = it.name, group = it.batch)
        }
    }
}
