package app.news.sync

import app.common2.SettingsStore
import app.card.error.ApiStatusException
import ru.cyvezo.transport.api.models.profile.ProfileFields

class EmailFetcher(private val source: ProfileHolder) {
    suspend fun fetch(): String {
        val response = source.profileHelper.getProfileStringField(ProfileFields.EMAIL_ADDRESS)
        // A non-zero status is raised unchanged; a missing or empty email becomes status -1.
        if (response.status != 0) throw ApiStatusException(response.status)
        val value = response.data?.value?.data as String?
        if (value.isNullOrEmpty()) throw ApiStatusException(-1)
        // Any failure while storing or casting the email is also reported as -1.
        try {
            SettingsStore.email = response.data!!.value.data as String
            return response.data!!.value.data as String
        } catch (_: Exception) {
            throw ApiStatusException(-1)
        }
    }
}
