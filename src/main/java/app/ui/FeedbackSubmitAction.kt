/*
 * Fetches feedback subjects on the IO dispatcher and stores the result in the model's
 * errorMessage, holding emailValid true while the fetch runs. On failure it clears the flag and
 * posts the exception to the subject field.
 */
package app.ui

import app.news.sync.FeedbackSubjectsFetch
import kotlinx.coroutines.isActive

suspend fun FeedbackSubmitAction(scope: kotlinx.coroutines.CoroutineScope, model: ru.cyvezo.transport.fragment.FeedbackFragmentViewModel) {
    try {
        model.emailValid.value = true
        val error = model.errorMessage
        val feedbackHolder = model.cityExport.feedbackHolder
        val settings = kotlinx.coroutines.Dispatchers.IO
        var result = kotlinx.coroutines.withContext(settings) {
            FeedbackSubjectsFetch(feedbackHolder).fetch()
        }
        error.value = result
        model.emailValid.value = false
    } catch (e: Exception) {
        val alive = scope.coroutineContext
        // A cancelled scope skips both the flag reset and the error post, so emailValid stays
        // true.
        if (alive.isActive) {
            model.emailValid.value = false
            val field = model.subject
            app.common.CommonUtils.postException(e, true, field)
        }
    }
}
