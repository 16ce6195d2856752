/*
 * Loads the first name on the IO dispatcher when the profile feature is on, then stores it in
 * SettingsStore2 and publishes the stored value to the view model's phone field. Any failure
 * stores and publishes an empty name instead.
 */
package app.ui

import app.common2.FeatureFlags
import app.common2.SettingsStore2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.cyvezo.transport.fragment.ProfileViewModel

internal suspend fun loadProfileAction(viewModel: ProfileViewModel) {
    if (!FeatureFlags.isProfileEnabled()) return
    try {
        val worker = viewModel.cityExport.profileWorker
        val name = withContext(Dispatchers.IO) { app.news.sync.FirstNameLoader(worker).load() }
        SettingsStore2.setFirstName(name)
        viewModel.phone.value = SettingsStore2.getFirstName()
    } catch (e: Exception) {
        SettingsStore2.setFirstName("")
        viewModel.phone.value = SettingsStore2.getFirstName()
    }
}
