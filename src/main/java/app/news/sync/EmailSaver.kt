/*
 * Pushes the email to the profile, and only on status 0 records it locally under "prf-email-new"
 * in the current region group's settings; any other status throws StatusException before the local
 * write.
 */
package app.news.sync

import app.common2.SettingsStore
import app.card.error.StatusException
import ru.cyvezo.transport.api.models.profile.ProfileFields
import ru.cyvezo.transport.utils.SettingsKeys.INSTANCE as SettingsKeys
import app.ui2.SettingsStore as PreferenceStore

class EmailSaver(private val repository: ProfileHolder, private val email: String) {
    suspend fun save() {
        val response = repository.profileHelper.updateProfileStringField(ProfileFields.EMAIL_ADDRESS, email)
        if (response.status != 0) {
            throw StatusException(response.status)
        }
        PreferenceStore.putString(SettingsKeys.getRegionalSettingsGroupName(SettingsStore.regionGroup), "prf-email-new", email)
    }
}
