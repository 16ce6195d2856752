/*
 * Fetches the pinned item's news by its id, passing true to fetchNews.
 */
package app.news.sync

import ru.cyvezo.transport.api.models.news.NewsPinnedListItem

class NewsPinSetter(private val newsRepository: NewsRepository, private val item: NewsPinnedListItem) {
    suspend operator fun invoke() =
        newsRepository.fetchNews(item.id, true)
}
