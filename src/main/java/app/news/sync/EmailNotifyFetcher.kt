/*
 * Reads the email-notification profile field, stores it in SettingsStore and returns it; statuses
 * 0 and 7 count as success, and any other status is thrown as StatusException.
 */
package app.news.sync

import app.card.error.StatusException
import app.common2.SettingsStore
import ru.cyvezo.transport.api.models.profile.ProfileFieldResponseData
import ru.cyvezo.transport.api.models.profile.ProfileFields

class EmailNotifyFetcher(
    private val profileRepository: ProfileHolder
) {
    suspend fun fetch(): Int? {
        val result =
            profileRepository.profileHelper.getProfileIntField(ProfileFields.EMAIL_NOTIFY)
        if (result.status == 0 || result.status == 7) {
            // Null data or a null value is stored and returned as null.
            SettingsStore.setEmailNotificationEnabled((result.data as ProfileFieldResponseData?)?.value?.data as Int?)
            return (result.data as ProfileFieldResponseData?)?.value?.data as Int?
        } else
            throw StatusException(result.status)
    }
}
