/*
 * Writes pushId to the profile's EMAIL_NEWS field and mirrors it into local settings only on
 * status 0; any other status is thrown as a StatusException.
 */
package app.news.sync

import app.card.error.StatusException
import app.common2.AppSettings
import ru.cyvezo.transport.api.models.profile.ProfileFields

class EmailNewsSetter(private val repository: ProfileHolder, private val pushId: Int) {
    suspend fun execute() {
        val response = repository.profileHelper.updateProfileIntField(pushId, ProfileFields.EMAIL_NEWS)
        if (response.status == 0) {
            app.common2.SettingsStore2.setEmailNewsEnabled(pushId)
        } else {
            throw StatusException(response.status)
        }
    }
}
