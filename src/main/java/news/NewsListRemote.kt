package news

import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.news.NewsListResponseData

/**
 * One page of the news list ({region}/news/list/{id}/{limit}/...); implemented by
 * NewsListRequest. The news repository of app.cards names it app.news.data.NewsListRequest.
 */
interface NewsListRemote {
    suspend fun fetchNewsPage(page: Int, pageSize: Int): ApiResponse<NewsListResponseData>
}
