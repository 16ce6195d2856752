/*
 * Refreshes the email-notification setting for the profile. The fetch runs on the IO dispatcher,
 * and the result is saved in SettingsStore. The store's flag, read back rather than the raw
 * fetched value, is then published to the view model.
 */
package app.ui

import app.common2.SettingsStore
import app.news.sync.EmailNotifyFetcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.cyvezo.transport.fragment.ProfileViewModel

class ProfileLoadTask(private val viewModel: ProfileViewModel) {
    suspend fun run() {
        try {
            val enabled = withContext(Dispatchers.IO) {
                EmailNotifyFetcher(viewModel.cityExport.getProfileHolder()).fetch()
            }
            SettingsStore.setEmailNotificationEnabled(enabled)
            viewModel.notificationsEnabled.value = SettingsStore.areEmailNotificationEnabled
        } catch (e: Exception) {
            // Any failure in the fetch or the store falls back to storing 1, so the view model
            // still receives a value.
            SettingsStore.setEmailNotificationEnabled(1)
            viewModel.notificationsEnabled.value = SettingsStore.areEmailNotificationEnabled
        }
    }
}
