/*
 * Loads news for the saved region, city and language while model.loading is held true. When the
 * news feature is off it disables cards and returns. Otherwise, if network use is allowed, it
 * first syncs pinned news and then a page of news into the repository, posting sync errors to
 * model.news. It then reads two lists from the repository on the IO dispatcher into unreadCount
 * and newsDetails, and each list falls back to empty on failure. Cards are then allowed only if
 * the details list has entries.
 */
package app.ui

import kotlinx.coroutines.isActive

suspend fun NewsLoader(scope: kotlinx.coroutines.CoroutineScope, model: ru.cyvezo.transport.fragment.NewsViewModel) {
    var loaded: List<ru.cyvezo.transport.api.models.news.NewsInfo>?
    model.loading.value = true
    if (!app.common2.FeatureFlags.isNewsEnabled()) {
        app.common2.FeatureFlags.cardAllowed = false
        // The early return clears the loading flag too, so the UI does not stay in a loading
        // state.
        model.loading.value = false
        return
    }
    if (ru.cyvezo.transport.App.isNetworkAllowed) {
        try {
            ru.cyvezo.transport.fragment.NewsViewModel.initNewsThreshold(model)
            val repository = model.cityExport.newsRepository
            val category = app.common2.SettingsStore.region
            val cityId = app.common2.SettingsStore2.getCityId()
            val lang = app.common2.DeviceUtils.loadSavedLanguage()
            kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                with(app.news.sync.PinnedNewsSyncCoroutine(repository, lang, cityId, category)) { this@withContext.run() }
            }
            // The two syncs run one after the other; if the pinned sync throws, this sync is
            // skipped and the catch below handles the error.
            kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                app.news.sync.NewsSyncCoroutine(0, 10, cityId, category, lang, repository).invoke(this)
            }
        } catch (e: Exception) {
            val alive = scope.coroutineContext
            if (alive.isActive) {
                val field = model.news
                app.common.CommonUtils.postException(e, false, field)
            }
        }
    }
    val unreadField = model.unreadCount
    loaded = emptyList()
    try {
        val repository = model.cityExport.newsRepository
        val category = app.common2.SettingsStore.region
        val cityId = app.common2.SettingsStore2.getCityId()
        val lang = app.common2.DeviceUtils.loadSavedLanguage()
        val result = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
            app.news.sync.loadNewsCoroutine(repository, lang, cityId, category)
        }
        loaded = result
    } catch (e: Exception) {
    }
    // Read failures are swallowed, so this field receives either the loaded list or an empty one.
    unreadField.value = loaded
    val detailsField = model.newsDetails
    // This reset means a failed details read publishes an empty list instead of the unread result.
    loaded = emptyList()
    try {
        val repository = model.cityExport.newsRepository
        val category = app.common2.SettingsStore.region
        val cityId = app.common2.SettingsStore2.getCityId()
        val lang = app.common2.DeviceUtils.loadSavedLanguage()
        val resultDetails = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
            app.news.sync.NewsTitlesLoader(0, 10, cityId, category, lang, repository).load()
        }
        loaded = resultDetails
    } catch (e: Exception) {
    }
    detailsField.value = loaded
    // Cards stay allowed only while the loaded details list has entries
    var nonEmpty = false
    try {
        // A null details value counts as empty, so in that case cards are disallowed.
        val isEmptyList = model.newsDetails.value?.isEmpty() ?: true
        nonEmpty = !isEmptyList
    } catch (e: Exception) {
    }
    app.common2.FeatureFlags.cardAllowed = nonEmpty
    model.loading.value = false
}
