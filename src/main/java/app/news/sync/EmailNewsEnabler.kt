/*
 * Commits a pending email kept under the regional key prf-email-new by passing it with the given
 * email to updateEmail. On status 0 it becomes the stored email and the pending entry is removed;
 * any other status is thrown.
 */
package app.news.sync

import app.card.error.StatusException
import app.common2.AppSettings
import app.ui2.SettingsStore
import ru.cyvezo.transport.utils.SettingsKeys.INSTANCE as SettingsKeys

class EmailNewsEnabler(private val repository: ProfileHolder, private val email: String) {
    suspend fun enable() {
        val emailToSet = SettingsStore.getString(SettingsKeys.getRegionalSettingsGroupName(AppSettings.regionGroup), "prf-email-new", "")
        if (emailToSet != null && emailToSet.isNotEmpty()) {
            val response = repository.profileHelper.updateEmail(emailToSet, email)
            if (response.status == 0) {
                app.common2.SettingsStore2.setEmail(emailToSet)
                // The pending entry is removed only after success, so a refused update leaves it
                // in place.
                SettingsStore.remove(SettingsKeys.getRegionalSettingsGroupName(AppSettings.regionGroup), "prf-email-new")
            } else {
                throw StatusException(response.status)
            }
        } else {
            // A missing or empty pending email fails with status -1 before any server call.
            throw StatusException(-1)
        }
    }
}
