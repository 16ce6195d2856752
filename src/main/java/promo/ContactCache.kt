package promo

import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.app.AppsListResponseData

/** The installations list request ({region}/app/list/...); implemented by ContactApiSource. */
interface ContactCache {
    suspend fun fetchApps(): ApiResponse<AppsListResponseData>
}
