package app.ui

import app.news.sync.MarkNewsReadJob
import app.news.sync.NewsFetchAndCache
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.isActive
import ru.cyvezo.transport.fragment.NewsFragmentViewModel
import app.common2.DeviceUtils
import app.common2.SettingsStore
import app.common2.SettingsStore2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.cyvezo.transport.fragment.NewsViewModel

suspend fun NewsLoadTask(model: NewsViewModel, page: Int) {
    // Failures are dropped, so the caller gets no signal that the page was not loaded.
    try {
        val repository = model.cityExport.newsRepository
        val region = SettingsStore.region
        val cityId = SettingsStore2.getCityId()
        val locale = DeviceUtils.loadSavedLanguage()
        // Only the repository call runs on the IO dispatcher; settings are read on the caller's
        // dispatcher.
        withContext(Dispatchers.IO) {
            app.news.sync.NewsFetchAndCache(repository, page, locale, cityId, region).fetch()
        }
    } catch (_: Exception) { }
}

/**
 * Loads the news item [newsId] for the news detail screen: fetched from the server and cached
 * (NewsFetchAndCache), then marked read (MarkNewsReadJob). [NewsFragmentViewModel.news] gets the
 * item; a failure, or a server without this news, puts the error text in
 * [NewsFragmentViewModel.newsDetails]. [NewsFragmentViewModel.loading] is raised meanwhile.
 */
internal suspend fun loadNewsDetail(model: NewsFragmentViewModel, newsId: Int) {
    model.loading.value = true
    try {
        val repository = model.cityExport.newsRepository
        val language = DeviceUtils.loadSavedLanguage()
        val cityId = SettingsStore.getCityId()
        val region = SettingsStore.region
        val news = withContext(Dispatchers.IO) {
            NewsFetchAndCache(repository, newsId, language, cityId, region).fetch()?.also {
                MarkNewsReadJob(repository, newsId).run()
            }
        }
        if (news == null) {
            model.newsDetails.value = ""
        } else {
            model.news.value = news
        }
    } catch (e: Exception) {
        if (coroutineContext.isActive) {
            model.newsDetails.value = e.message ?: e.toString()
        }
    }
    model.loading.value = false
}
