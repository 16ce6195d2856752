package app.news.sync

import app.card.error.StatusException
import app.common2.SettingsStore
import ru.cyvezo.transport.api.models.profile.ProfileFields

/**
 * Updates the profile's first name.
 *
 * Behaviour: invokes the profile helper updateProfileStringField for the first
 * name field. If the API result status is not 0, a StatusException is thrown.
 * Otherwise the new first name is persisted via SettingsStore.
 */
class ProfileNameUpdateTask(
    private val profileRepo: ProfileHolder,
    private val firstName: String
) {
    suspend fun run() {
        val response = (profileRepo.profileHelper)
            .updateProfileStringField(
                field = ProfileFields.NAME_FIRST,
                value = firstName
            )
        // The first name is stored locally only after status 0; on failure the exception carries
        // the server status and the stored name is unchanged.
        if (0 != response.status) {
            throw StatusException(response.status)
        }
        SettingsStore.firstName = firstName
    }
}
