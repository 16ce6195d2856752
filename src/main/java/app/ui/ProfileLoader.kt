package app.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.common2.AppSettings
import app.news.sync.FetchEmailNewsSetting
import ru.cyvezo.transport.fragment.ProfileViewModel

/** Loads the e-mail news setting; falls back to enabled when loading fails. */
internal suspend fun loadProfile(viewModel: ProfileViewModel) {
    try {
        val settings = AppSettings.store
        val profile = viewModel.controller.profile
        val response = withContext(Dispatchers.IO, FetchEmailNewsSetting(profile, null))
        // A non-Int response throws here and takes the fallback path.
        settings.setEmailNewsEnabled(response as Int)
        viewModel.newsEnabled.value = AppSettings.emailNewsEnabled
    } catch (_: Exception) {
        val settings = AppSettings.store
        // The fallback stores 1 (enabled), overwriting any stored choice.
        settings.setEmailNewsEnabled(1)
        viewModel.newsEnabled.value = AppSettings.emailNewsEnabled
    }
}
