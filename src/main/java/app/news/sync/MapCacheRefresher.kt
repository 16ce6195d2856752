package app.news.sync

class MapCacheRefresher(private val repository: CardRepository2, private val featureId: Int) {
    suspend fun refresh(): Any? {
        // Clears the cached sectors before requesting the update for this feature id.
        repository.sectors.clear()
        return repository.updateMifareCard(featureId)
    }
}
