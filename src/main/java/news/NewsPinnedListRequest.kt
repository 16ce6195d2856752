package news

import app.common2.DeviceUtils
import app.common2.SettingsStore
import app.core.AppCore
import ru.cyvezo.transport.api.helpers.ApiService
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.news.NewsPinnedListResponse
import ru.cyvezo.transport.api.models.news.NewsPinnedListResponseData
import retrofit2.Response

/**
 * Reads the pinned news. Unregistered-mode users get the unsigned list of their city; everyone
 * else the signed one, whose token covers the region alone.
 */
class NewsPinnedListRequest(private val api: ApiService) : NewsPinnedListRemote {

    override suspend fun fetchPinnedNews(): ApiResponse<NewsPinnedListResponseData> {
        if (!SettingsStore.isRegistered() && SettingsStore.checkUnregisteredMode(false)) {
            return read(api.getPinnedNewsList(SettingsStore.region, SettingsStore.getCityId()))
        }
        val token = AppCore.buildRequestToken("${SettingsStore.region}")
        // lastPhoneCode must already be set by login, or the non-null assertion throws.
        return read(api.getPinnedNewsListWithToken(SettingsStore.region, DeviceUtils.lastPhoneCode!!, token))
    }

    /** Non-2xx gives the HTTP code as status; a success without a list becomes -1. */
    private fun read(response: Response<NewsPinnedListResponse>): ApiResponse<NewsPinnedListResponseData> {
        if (!response.isSuccessful) return ApiResponse.result(response.code())
        val body = response.body()!!
        if (body.status != 0) return ApiResponse.result(body.status)
        return try { ApiResponse.result(body.status, NewsPinnedListResponseData(body.pinnedList!!)) } catch (e: Exception) { ApiResponse.result(-1) }
    }
}
