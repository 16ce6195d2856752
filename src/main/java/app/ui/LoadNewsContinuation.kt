/*
 * Loads one news item into the view model inside a coroutine and then marks it read. The local
 * cache is tried first for the current language, map and region. A network fetch that also caches
 * is made only on a miss. Any failure clears the loading flag and goes to newsDetails.
 */
package app.ui

import app.common.CommonUtils
import app.common2.DeviceUtils as Session
import app.common2.SettingsStore
import app.common2.SettingsStore2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import ru.cyvezo.transport.api.models.news.News
import ru.cyvezo.transport.fragment.NewsFragmentViewModel

class LoadNewsContinuation(
    private val viewModel: NewsFragmentViewModel,
    private val newsId: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            viewModel.loading.value = true

            var regionId = SettingsStore.regionId
            var mapId = SettingsStore2.getCityId()
            var language = Session.getLanguage()
            var newsItem: News? = cachedNews(viewModel, newsId, language, mapId, regionId)

            // A cached row with an empty title counts as a miss too. Settings are read again so
            // the fetch uses the current values.
            if (newsItem == null || newsItem.title.length == 0) {
                regionId = SettingsStore.regionId
                mapId = SettingsStore2.getCityId()
                language = Session.getLanguage()
                // A null fetch result throws here, and the catch below reports it like any other
                // error.
                newsItem = app.news.sync.NewsFetchAndCache(viewModel.cityExport.newsRepository, newsId, language, mapId, regionId).fetch()!!
            }

            viewModel.news.value = newsItem
            // The item is marked read only after it has been published to the view model.
            app.news.sync.MarkNewsReadJob(viewModel.cityExport.newsRepository, newsId).run()
            viewModel.loading.value = false
        } catch (ex: Exception) {
            viewModel.loading.value = false
            // Loading is always reset, but the error is posted only while the scope is still
            // active, so a cancelled load stays silent.
            if (scope.isActive) {
                CommonUtils.postException(ex, true, viewModel.newsDetails)
            }
        }
    }
}

/** The news item [newsId] as the local cache holds it for this language, map and region, if it does. */
private suspend fun cachedNews(viewModel: NewsFragmentViewModel, newsId: Int, language: String, map: Int, region: Int): News? {
    val item = viewModel.cityExport.newsRepository.newsDao.getNews(newsId, language, map, region).firstOrNull()
        ?: return null
    // Locale.US keeps the rebuilt date strings the same whatever the device locale is.
    val format = java.text.SimpleDateFormat(app.common2.DateFormats.getServerFull(), java.util.Locale.US)
    return News(
        item.id,
        item.title,
        item.description,
        format.format(java.util.Date(item.created)),
        format.format(java.util.Date(item.updated)),
        item.pinned,
        item.read,
        item.map,
        item.category,
    )
}
