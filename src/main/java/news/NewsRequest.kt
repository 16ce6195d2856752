package news

import app.common2.DeviceUtils
import app.common2.SettingsStore
import app.core.AppCore
import ru.cyvezo.transport.api.helpers.ApiService
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.news.NewsResponse
import ru.cyvezo.transport.api.models.news.NewsResponseData
import retrofit2.Response

/**
 * Reads one news item. Unregistered-mode users take the unsigned route with the saved language;
 * everyone else the signed one, whose token covers region and id joined as text.
 */
class NewsRequest(private val api: ApiService) : NewsRemote {

    override suspend fun fetchNews(id: Int): ApiResponse<NewsResponseData> {
        if (!SettingsStore.isRegistered() && SettingsStore.checkUnregisteredMode(false)) {
            return read(api.getNewsByLanguage(SettingsStore.region, id, DeviceUtils.loadSavedLanguage()))
        }
        val token = AppCore.buildRequestToken("${SettingsStore.region}$id")
        // lastPhoneCode must already be set by login, or the non-null assertion throws.
        return read(api.getNewsItem(SettingsStore.region, id, DeviceUtils.lastPhoneCode!!, token))
    }

    /** Non-2xx gives the HTTP code as status; a success without the item becomes -1. */
    private fun read(response: Response<NewsResponse>): ApiResponse<NewsResponseData> {
        if (!response.isSuccessful) return ApiResponse.result(response.code())
        val body = response.body()!!
        if (body.status != 0) return ApiResponse.result(body.status)
        return try { ApiResponse.result(body.status, NewsResponseData(body.news!!)) } catch (e: Exception) { ApiResponse.result(-1) }
    }
}
