package repositories

import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.news.NewsListResponseData
import ru.cyvezo.transport.api.models.news.NewsPinnedListResponseData
import ru.cyvezo.transport.api.models.news.NewsResponseData

/**
 * The news requests behind a session check: implemented by app.cards.NewsRepository, read by the
 * Room-backed app.news.sync.NewsRepository (both name it app.cards.LoyaltyDataSource).
 */
interface NewsSource {
    suspend fun getNewsPage(page: Int, pageSize: Int): ApiResponse<NewsListResponseData>

    suspend fun getPinnedNews(): ApiResponse<NewsPinnedListResponseData>

    suspend fun getNews(id: Int): ApiResponse<NewsResponseData>
}
