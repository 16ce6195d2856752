package news

import app.common2.DeviceUtils
import app.common2.SettingsStore
import app.core.AppCore
import ru.cyvezo.transport.api.helpers.ApiService
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.news.NewsListResponse
import ru.cyvezo.transport.api.models.news.NewsListResponseData
import retrofit2.Response

/**
 * Reads a page of the news list: [page] goes in the {id} segment and the page size in {limit}.
 * Unregistered-mode users get the unsigned list of their city; everyone else the signed one,
 * whose token covers region, page and page size joined as text.
 */
class NewsListRequest(private val api: ApiService) : NewsListRemote {

    override suspend fun fetchNewsPage(page: Int, pageSize: Int): ApiResponse<NewsListResponseData> {
        if (!SettingsStore.isRegistered() && SettingsStore.checkUnregisteredMode(false)) {
            return read(api.getNewsListByMap(SettingsStore.region, page, pageSize, SettingsStore.getCityId()))
        }
        val token = AppCore.buildRequestToken("${SettingsStore.region}$page$pageSize")
        // lastPhoneCode must already be set by login, or the non-null assertion throws.
        return read(api.getNewsList(SettingsStore.region, page, pageSize, DeviceUtils.lastPhoneCode!!, token))
    }

    /** Non-2xx gives the HTTP code as status; a success without a list becomes -1. */
    private fun read(response: Response<NewsListResponse>): ApiResponse<NewsListResponseData> {
        if (!response.isSuccessful) return ApiResponse.result(response.code())
        val body = response.body()!!
        if (body.status != 0) return ApiResponse.result(body.status)
        return try { ApiResponse.result(body.status, NewsListResponseData(body.newsList!!)) } catch (e: Exception) { ApiResponse.result(-1) }
    }
}
