/*
 * Saves a changed email address for the profile. It stops early when the new address matches the
 * stored one ignoring case, or when validation does not mark it valid. Otherwise it runs the save
 * on the IO dispatcher and updates the model's flags. A failure is posted only while the scope is
 * still active.
 */
package app.ui

import app.common.CommonUtils
import app.common2.SettingsStore2
import app.host.session.Coroutines
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import ru.cyvezo.transport.fragment.EmailEditFragmentViewModel

suspend fun CoroutineScope.checkEmail(email: String, model: EmailEditFragmentViewModel) {
    try {
        val s = SettingsStore2.getEmail().lowercase()
        val s2 = email.lowercase()

        if (s == s2) return

        model.validateEmail(email)
        // Continues only when validation set emailInvalid to exactly false, so a null value also
        // stops here.
        if (model.emailInvalid.value != false) return

        model.emailError.value = true

        val emailRepository = model.cityExport.profileHolder

        withContext(Dispatchers.IO) {
            app.news.sync.EmailSaver(emailRepository, email).save()
        }

        model.isLoading.value = true
        model.emailError.value = false

    } catch (e: Exception) {
        if (isActive) {
            model.emailError.value = false
            CommonUtils.postException(e, false, model.saving)
        }
    }
}
