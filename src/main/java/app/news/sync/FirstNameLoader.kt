/*
 * Fetches the profile's first name, accepting statuses 0 and 7, and caches the result in
 * SettingsStore2.firstName.
 */
package app.news.sync

import app.common2.SettingsStore as SettingsStore2
import app.card.error.StatusException
import ru.cyvezo.transport.api.models.profile.ProfileFields

class FirstNameLoader(private val repository: ProfileHolder) {
    suspend fun load(): String? {
        val response = repository.profileHelper.getProfileStringField(ProfileFields.NAME_FIRST)
        if (response.status != 0 && response.status != 7) {
            throw StatusException(response.status)
        }
        // The cache is written even when the value is null, which clears any earlier name.
        return (response.data?.value?.data as String?).also { SettingsStore2.firstName = it }
    }
}
