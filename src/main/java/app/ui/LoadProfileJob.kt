/*
 * Loads the user's last name on the IO dispatcher when the profile feature is enabled and saves it
 * in the session store. It then publishes UserProfile.getLastName() to the view model's email
 * value. On any exception it saves an empty name and publishes the same way.
 */
package app.ui

import app.common2.FeatureFlags as AppFeatures2
import app.common2.SettingsStore as AppSession
import app.common2.UserProfile
import app.news.sync.LastNameLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.cyvezo.transport.fragment.ProfileViewModel

internal suspend fun LoadProfileJob(viewModel: ProfileViewModel) {
    if (!AppFeatures2.isProfileEnabled()) {
        return
    }
    try {
        val profile = AppSession.userProfile
        val profileRepository = viewModel.cityExport.profileRepository
        val result = withContext(Dispatchers.IO) {
            LastNameLoader(profileRepository).load()
        }
        // If load() returns something other than a String, this cast throws and the catch below
        // handles it.
        val s = result as String
        AppSession.lastName = s
        viewModel.email.value = UserProfile.getLastName()
    } catch (e: Exception) {
        AppSession.lastName = ""
        viewModel.email.value = UserProfile.getLastName()
    }
}
