/*
 * Loads profile data through the profile holder on the IO dispatcher while phoneError is held
 * true. The first and last name load only when the profile feature is enabled, and the email loads
 * in every case. On success it sets saving to true; on failure, while the scope is active, it
 * clears phoneError and posts the exception to profile.
 */
package app.ui

import kotlinx.coroutines.isActive

suspend fun PersonalEditSaver(scope: kotlinx.coroutines.CoroutineScope, model: ru.cyvezo.transport.fragment.PersonalEditFragmentViewModel) {
    try {
        model.phoneError.value = true
        if (app.common2.FeatureFlags.isProfileEnabled()) {
            val holder = model.cityExport.profileHolder
            val dispatcher = kotlinx.coroutines.Dispatchers.IO
            kotlinx.coroutines.withContext(dispatcher) {
                app.news.sync.FirstNameLoader(holder).load()
            }
            // The last name loads only after the first name finishes, and an exception in either
            // skips the email fetch.
            kotlinx.coroutines.withContext(dispatcher) {
                app.news.sync.LastNameLoader(holder).load()
            }
        }
        val emailHolder = model.cityExport.profileHolder
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
            app.news.sync.EmailFetcher(emailHolder).fetch()
        }
        model.phoneError.value = false
        model.saving.value = true
    } catch (e: Exception) {
        val alive = scope.coroutineContext
        if (alive.isActive) {
            model.phoneError.value = false
            val field = model.profile
            app.common.CommonUtils.postException(e, true, field)
        }
    }
}
