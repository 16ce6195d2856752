/*
 * Fetches the e-mail news setting on the IO dispatcher and writes it through SettingsStore2. It
 * then reads the value back from SettingsStore into newsEnabled.
 */
package app.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.common2.SettingsStore as AppSettings
import app.news.sync.FetchEmailNewsSetting
import ru.cyvezo.transport.fragment.ProfileViewModel

/** Loads the e-mail news setting; falls back to enabled when loading fails. */
internal suspend fun loadProfile(viewModel: ProfileViewModel) {
    try {
        val settings = AppSettings.store
        val profile = viewModel.cityExport.profileHolder
        val response = withContext(Dispatchers.IO) { FetchEmailNewsSetting(profile).fetch() }
        // A response that is not an Int throws here, which sends it down the catch path.
        app.common2.SettingsStore2.setEmailNewsEnabled(response as Int)
        viewModel.newsEnabled.value = AppSettings.emailNewsEnabled
    } catch (_: Exception) {
        val settings = AppSettings.store
        app.common2.SettingsStore2.setEmailNewsEnabled(1)
        viewModel.newsEnabled.value = AppSettings.emailNewsEnabled
    }
}
