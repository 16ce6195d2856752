/*
 * Fetches one news item and caches it for the given language, source type and map. It first
 * removes any cached row for the requested id, then inserts the fetched item only when no row is
 * found for its id. An item over the repository's size limit is stored with an empty title,
 * description and category but keeps its dates, pinned flag and map. The fetched news is returned
 * whether or not it was cached, and a null result leaves the cache untouched.
 */
package app.news.sync

import app.common2.SettingsStore2
import ru.cyvezo.transport.api.models.news.News
import ru.cyvezo.transport.cache.news.NewsItemDB

class NewsFetchAndCache(
    private val newsRepository: NewsRepository,
    private val newsId: Int,
    private val language: String,
    private val sourceType: Int,
    private val mapId: Int,
) {
    suspend fun fetch(): News? {
        return newsRepository.fetchNews(newsId, false).also { news ->
            if (news != null) {
                // Removal uses the requested newsId, while the lookup and insert use news.id, so
                // the two may act on different rows when the ids differ.
                newsRepository.newsDao.removeNews(newsId, language, sourceType, mapId)
                // a failed lookup skips caching; a missing or empty result caches the news
                val isNotCached = try {
                    newsRepository.newsDao.getNews(news.id, language, sourceType, mapId).isNullOrEmpty()
                } catch (_: Exception) {
                    false
                }
                if (isNotCached) {
                    // Both date strings are converted to milliseconds by parseDateToMillis, read
                    // always starts as false, and region takes the constructor's mapId, not a
                    // value from the news.
                    newsRepository.newsDao.insertNews(
                        if (newsRepository.isWithinSizeLimit(news))
                            NewsItemDB(
                                id = news.id,
                                title = news.title,
                                description = news.description,
                                created = SettingsStore2.parseDateToMillis(news.created),
                                updated = SettingsStore2.parseDateToMillis(news.updated),
                                language = language,
                                pinned = news.pinned,
                                read = false,
                                map = news.map,
                                region = mapId,
                                category = news.category
                            ) else
                            NewsItemDB(
                                id = news.id,
                                title = "",
                                description = "",
                                created = SettingsStore2.parseDateToMillis(news.created),
                                updated = SettingsStore2.parseDateToMillis(news.updated),
                                language = language,
                                pinned = news.pinned,
                                read = false,
                                map = news.map,
                                region = mapId,
                                category = ""
                            )
                    )
                }
            }
        }
    }
}
