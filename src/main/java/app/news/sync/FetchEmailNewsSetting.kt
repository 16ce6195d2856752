package app.news.sync

import app.card.error.StatusException
import app.common2.SettingsStore2
import ru.cyvezo.transport.api.models.profile.ProfileFieldResponseData
import ru.cyvezo.transport.api.models.profile.ProfileFields

/**
 * Reads the profile's e-mail news choice (ProfileFields.EMAIL_NEWS) from the server, the
 * counterpart of [EmailNotifyFetcher] for news, and stores it.
 */
class FetchEmailNewsSetting(
    private val profileRepository: ProfileHolder
) {
    suspend fun fetch(): Int? {
        val result = profileRepository.profileHelper.getProfileIntField(ProfileFields.EMAIL_NEWS)
        // Statuses 0 and 7 count as success, as for the other profile fields; any other status
        // is thrown as StatusException.
        if (result.status == 0 || result.status == 7) {
            val value = (result.data as ProfileFieldResponseData?)?.value?.data as Int?
            SettingsStore2.setEmailNewsEnabled(value)
            return value
        } else
            throw StatusException(result.status)
    }
}
