package news

import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.news.NewsResponseData

/**
 * One news item by id ({region}/news/{id}/...); implemented by NewsRequest. The news repository
 * of app.cards names it app.news.data.NewsRequest.
 */
interface NewsRemote {
    suspend fun fetchNews(id: Int): ApiResponse<NewsResponseData>
}
