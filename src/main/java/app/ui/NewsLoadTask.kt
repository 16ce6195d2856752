package app.ui

import app.common2.DeviceUtils
import app.common2.SettingsStore
import app.common2.SettingsStore2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.cyvezo.transport.fragment.NewsViewModel

suspend fun NewsLoadTask(model: NewsViewModel, page: Int) {
    // Failures are dropped, so the caller gets no signal that the page was not loaded.
    try {
        val repository = model.cityExport.repository
        val region = SettingsStore.region
        val cityId = SettingsStore2.getCityId()
        val locale = DeviceUtils.loadSavedLanguage()
        // Only the repository call runs on the IO dispatcher; settings are read on the caller's
        // dispatcher.
        withContext(Dispatchers.IO) {
            repository.NewsLoadAndCache(page, locale, cityId, region)
        }
    } catch (_: Exception) { }
}
