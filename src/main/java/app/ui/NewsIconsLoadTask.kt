/*
 * Refreshes the unread-news state for NewsIconsViewModel. It gathers the news repository, region,
 * city id and saved language, runs UnreadNewsCheckJob on the IO dispatcher, and publishes the
 * Boolean result to the model's loading value.
 */
package app.ui

import app.common2.DeviceUtils
import app.common2.SettingsStore
import app.common2.SettingsStore as SettingsStore2
import app.news.sync.UnreadNewsCheckJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.cyvezo.transport.fragment.NewsIconsViewModel

class NewsIconsLoadTask(private val de: NewsIconsViewModel) {

    suspend fun load() {
        // This stays false if any step throws, so a failure shows up as false instead of
        // propagating.
        var isSuccess = false
        try {
            val customLocation = de.cityExport.newsRepository
            val region = SettingsStore.region
            val cityId = SettingsStore2.cityId
            val lang = DeviceUtils.loadSavedLanguage()
            isSuccess = withContext(Dispatchers.IO) {
                UnreadNewsCheckJob(customLocation, lang, cityId, region).run()
            }
        } catch (_: Exception) {
        }
        de.loading.value = isSuccess
    }
}
