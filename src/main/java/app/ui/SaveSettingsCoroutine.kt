package app.ui

import app.common.CommonUtils
import app.common2.SettingsStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import ru.cyvezo.transport.fragment.ProfileViewModel

suspend fun CoroutineScope.saveSettings(
    model: ProfileViewModel,
    inputFirstName: String,
    inputLastName: String,
) {
    try {
        // Saving is cleared first, so observers see true only when this run completes or finds
        // nothing to change.
        model.saving.value = false

        // Nothing changed: finish without contacting the server
        if (SettingsStore.firstName == inputFirstName && SettingsStore.lastName == inputLastName) {
            model.saving.value = true
            model.loading.value = false

            return
        }

        model.loading.value = true

        // Only changed names are sent, each on the IO dispatcher.
        if (SettingsStore.firstName != inputFirstName) {
            val profileHolder = model.cityExport.profileHolder
            withContext(Dispatchers.IO) { profileHolder.updateFirstName(inputFirstName) }
        }
        if (SettingsStore.lastName != inputLastName) {
            val profileHolder = model.cityExport.profileHolder
            withContext(Dispatchers.IO) { profileHolder.updateLastName(inputLastName) }
        }
        // Stored names change only after both updates succeed. On failure the catch block reads
        // back the old values.
        SettingsStore.firstName = inputFirstName
        SettingsStore.lastName = inputLastName
        model.saving.value = true
        model.loading.value = false
    } catch (e: Exception) {
        // Restore the stored values and report only while the scope is still active
        if (isActive) {
            model.loading.value = false
            model.phone.value = SettingsStore.firstName
            model.email.value = SettingsStore.lastName
            CommonUtils.postException(e, false, model.profile)
        }
    }
}

/** The first name is stored on the server (profile field NAME_FIRST) and then locally. */
private suspend fun app.news.sync.ProfileHolder.updateFirstName(name: String) =
    app.news.sync.ProfileNameUpdateTask(this, name).run()

/** The last name is stored on the server (profile field NAME_LAST) and then locally. */
private suspend fun app.news.sync.ProfileHolder.updateLastName(name: String) =
    app.news.sync.ProfileLastNameUpdate(this, name).update()
