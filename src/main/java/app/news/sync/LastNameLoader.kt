/*
 * Fetches the profile's last name, accepting statuses 0 and 7, and caches the result in
 * SettingsStore2.lastName.
 */
package app.news.sync

import app.common2.SettingsStore as SettingsStore2
import app.card.error.StatusException
import ru.cyvezo.transport.api.models.profile.ProfileFields

class LastNameLoader(private val repository: ProfileHolder) {
    suspend fun load(): String? {
        val response = repository.profileHelper.getProfileStringField(ProfileFields.NAME_LAST)
        if (response.status != 0 && response.status != 7) {
            throw StatusException(response.status)
        }
        // Null is stored as well, so a reply without data clears the last name cached before.
        return (response.data?.value?.data as String?).also {
            SettingsStore2.lastName = it
        }
    }
}
