/*
 * Loads news pages, pinned news and single news items, each behind the same session guard from
 * SessionHelper. Every method checks the session with false, sends its own request, and only for a
 * registered user who gets status 6 refreshes the session and calls itself with the same
 * arguments. A failed check or refresh returns ApiResponse.result holding just that nonzero
 * status, so callers get the status without data. The methods share no state beyond the injected
 * helper and requests.
 */
package app.cards

import app.common2.SettingsStore
import app.common2.SettingsStore2
import app.news.data.NewsListRequest
import app.news.data.NewsPinnedListRequest
import app.news.data.NewsRequest
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.news.NewsListResponseData
import ru.cyvezo.transport.api.models.news.NewsPinnedListResponseData
import ru.cyvezo.transport.api.models.news.NewsResponseData

internal class NewsRepository(
    private val sessionHelper: SessionHelper,
    private val newsListRequest: NewsListRequest,
    private val newsPinnedListRequest: NewsPinnedListRequest,
    private val newsRequest: NewsRequest
) : LoyaltyDataSource {

    override suspend fun getNewsPage(page: Int, pageSize: Int): ApiResponse<NewsListResponseData> {
        var response = sessionHelper.checkSession(false)
        if (response.status != 0) return ApiResponse.result(response.status)

        // page and pageSize go to the request unchanged, and the retry below passes the same pair
        // again, so after a refresh the same page is fetched.
        response = newsListRequest.fetchNewsPage(page, pageSize)

        val settingsStore = SettingsStore.store

        // Status 6: the session has expired, so refresh it and retry
        return if (SettingsStore2.isRegistered() && response.status == 6) {
            response = sessionHelper.refreshSession()
            // If the refresh itself fails, its status is returned in place of the original 6 and
            // no retry happens.
            if (response.status != 0) return ApiResponse.result(response.status)

            getNewsPage(page, pageSize)
        } else {
            response
        }
    }

    override suspend fun getPinnedNews(): ApiResponse<NewsPinnedListResponseData> {
        var response = sessionHelper.checkSession(false)
        if (response.status != 0) return ApiResponse.result(response.status)

        response = newsPinnedListRequest.fetchPinnedNews()

        val settingsStore = SettingsStore.store

        // Status 6: the session has expired, so refresh it and retry
        return if (SettingsStore2.isRegistered() && response.status == 6) {
            response = sessionHelper.refreshSession()
            if (response.status != 0) return ApiResponse.result(response.status)

            getPinnedNews()
        } else {
            response
        }
    }

    override suspend fun getNews(id: Int): ApiResponse<NewsResponseData> {
        var response = sessionHelper.checkSession(false)
        if (response.status != 0) return ApiResponse.result(response.status)

        response = newsRequest.fetchNews(id)

        val settingsStore = SettingsStore.store

        // Status 6: the session has expired, so refresh it and retry
        return if (SettingsStore2.isRegistered() && response.status == 6) {
            response = sessionHelper.refreshSession()
            if (response.status != 0) return ApiResponse.result(response.status)

            getNews(id)
        } else {
            response
        }
    }
}
