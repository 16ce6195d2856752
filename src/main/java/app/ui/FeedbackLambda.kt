/*
 * Handles a string picked in one of the feedback fragment's dialogs, with caseId choosing the
 * target: 0 fills the card number field and closes the picker, and any other value sets the
 * subject and closes the subject dialog.
 */
package app.ui

import ru.cyvezo.transport.R
import ru.cyvezo.transport.fragment.FeedbackFragmentViewModel

class FeedbackLambda(
    val fragment: FeedbackFragment,
    val caseId: Int
) : Function1<String, Unit> {

    override fun invoke(p1: String) {
        when (caseId) {
            0 -> {
                fragment.pendingPhoto = true
                fragment.editCardNumber.setText(p1)
                fragment.pickerDialog?.dismiss()
            }
            else -> {
                fragment.editTheme.setText(p1)
                val viewModel: FeedbackFragmentViewModel = fragment.feedbackViewModel
                // Only a real subject, not the placeholder prompt text, sets sending to false.
                if (p1 != fragment.requireContext().resources.getString(R.string.feedbackSelectSubject)) {
                    viewModel.sending.setValue(false)
                }
                fragment.subjectDialog?.dismiss()
            }
        }
    }
}
