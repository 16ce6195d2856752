/*
 * Validates the feedback form and sends it through the feedback helper only when every check
 * passes. The first three checks write their flags before any return, so the screen can show all
 * of these failures at once. The emailValid flag stays true for the length of the request. Only a
 * response status of 0 or 7 sets sent. Any other status, like any other exception, is posted to
 * viewModel.eventsId unless the coroutine was cancelled.
 */
package app.ui

import android.content.Context
import app.card.error.ApiStatusException
import app.common.CommonUtils.postException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import ru.cyvezo.transport.R
import ru.cyvezo.transport.fragment.FeedbackFragmentViewModel
import java.util.regex.Pattern

internal class FeedbackSendJob(
    private val viewModel: FeedbackFragmentViewModel, private val subject : String, private val context : Context, private val contact : String, private val email : String, private val message : String, private val attachment : ByteArray?,

) :
    Job() {

    override var jobType = JobType.SendFeedbackJob

    override suspend fun job() {
        try {
            viewModel.sending.value = (subject == context.resources.getString(R.string.feedbackSelectSubject))
            // All runs of whitespace are removed, so "12 34 5" is checked and sent as "12345".
            val phoneMatcher = Pattern.compile("\\s+").matcher(contact)
            val phone = phoneMatcher.replaceAll("")
            viewModel.messageValid.value = !viewModel.isAllowedLength(phone)
            viewModel.nameValid.value = FeedbackFragmentViewModel.isValidEmail(email) == false

            if (message.isEmpty()) {
                viewModel.phoneValid.value = true
                return
            } else {
                viewModel.phoneValid.value = false
            }

            if (viewModel.nameValid.value == true || viewModel.messageValid.value == true || viewModel.sending.value == true) {
                return
            }

            viewModel.emailValid.value = true

            val response = viewModel.cityExport.feedbackHolder.feedbackHelper.sendFeedback(
                message = message,
                name = subject,
                phone = phone,
                email = email,
                file = attachment
            )
            if (response.status != 0 && response.status != 7) throw ApiStatusException(response.status)


            // The request is over: the loading flag drops before the screen learns of the success.
            viewModel.emailValid.value = false
            viewModel.sent.value = true
        } catch (e: Exception) {
            // A cancelled coroutine skips both the flag reset and the error report.
            if (currentCoroutineContext().isActive) {
                viewModel.emailValid.value = false
                postException(e, false, viewModel.eventsId)
            }
        }
    }

}
