package news

import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.news.NewsPinnedListResponseData

/**
 * The news pinned to the home screen ({region}/news/pinned/list/...); implemented by
 * NewsPinnedListRequest. The news repository of app.cards names it
 * app.news.data.NewsPinnedListRequest.
 */
interface NewsPinnedListRemote {
    suspend fun fetchPinnedNews(): ApiResponse<NewsPinnedListResponseData>
}
