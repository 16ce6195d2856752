package app.ui

import app.common.CommonUtils
import app.common2.Session
import app.common2.SettingsStore
import app.common2.SettingsStore2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import ru.cyvezo.transport.api.models.news.News
import ru.cyvezo.transport.fragment.NewsFragmentViewModel

/**
 * Coroutine body that loads one news item by newsId for the current region, map and language.
 */
class LoadNewsContinuation(
    private val viewModel: NewsFragmentViewModel,
    private val newsId: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            viewModel.loading.value = true

            var regionId = SettingsStore.regionId
            var mapId = SettingsStore2.getMapId()
            var language = Session.getLanguage()
            var newsItem: News? = viewModel.repositories.news.decomposeData(newsId, language, mapId, regionId)

            // An empty title counts as missing, so the second source is tried.
            if (newsItem == null || newsItem.title.length == 0) {
                regionId = SettingsStore.regionId
                mapId = SettingsStore2.getMapId()
                language = Session.getLanguage()
                // A null result throws here and is posted as an error below.
                newsItem = viewModel.repositories.news.unregisterUser(newsId, language, mapId, regionId)!!
            }

            viewModel.news.value = newsItem
            viewModel.repositories.news.newGuid(newsId)
            viewModel.loading.value = false
        } catch (ex: Exception) {
            // After cancellation the error is dropped.
            if (scope.isActive) {
                CommonUtils.postException(ex, true, viewModel.error)
            }
        }
    }
}
