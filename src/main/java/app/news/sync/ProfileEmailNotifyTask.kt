package app.news.sync

import app.card.error.StatusException
import app.common2.SettingsStore
import ru.cyvezo.transport.api.models.profile.ProfileFields

/**
 * Updates the profile's email notification field.
 *
 * Behaviour: invokes the profile helper to update the EMAIL_NOTIFY field.
 * If the API returns a status other than 0, a StatusException is thrown. Otherwise
 * the value is persisted via SettingsStore.
 */
class ProfileEmailNotifyTask(
    private val profileRepo: ProfileHolder,
    private val userId: Int
) {
    suspend fun run() {
        val response = (profileRepo.profileHelper).updateProfileIntField(
            userId,
            ProfileFields.EMAIL_NOTIFY
        )
        // Local settings change only after the server accepts the update, so a failed call leaves
        // them as they were.
        if (0 != response.status) {
            throw StatusException(response.status)
        }
        SettingsStore.setEmailNotificationEnabled(userId)
    }
}
