package app.news.sync

import kotlinx.coroutines.CoroutineScope
import ru.cyvezo.transport.api.models.news.News
import ru.cyvezo.transport.api.models.news.NewsListItem

/**
 * Fetches one news item of a news list page by its id, as unread, for NewsSyncCoroutine; null
 * when the server has no such news (see NewsRepository.fetchNews).
 */
class NewsFetchBlock(
    private val repository: NewsRepository,
    private val item: NewsListItem,
) {
    suspend fun invoke(scope: CoroutineScope): News? = repository.fetchNews(item.id, false)
}
