/*
 * Sends a new last name to the profile service and saves it to local settings only when the reply
 * status is 0; any other status throws StatusException with that status.
 */
package app.news.sync

import app.card.error.StatusException
import app.common2.SettingsStore2
import ru.cyvezo.transport.api.models.profile.ProfileFields

class ProfileLastNameUpdate(
    private val profileRepository: ProfileHolder,
    private val lastName: String,
) {
    suspend fun update() {
        profileRepository.profileHelper.updateProfileStringField(
            ProfileFields.NAME_LAST,
            lastName
        ).let {
            if (it.status != 0) {
                throw StatusException(it.status)
            }
            SettingsStore2.setLastName(lastName)
        }
    }
}
