/*
 * Routes the feedback screen's clicks. Each instance is built with a fixed action code, and
 * onClick runs the matching branch against state held on the shared fragment. The branches clear
 * the attached photo, open the card picker sheet, open the subject picker, submit the form or ask
 * the activity for a photo. Photo state lives on the fragment in photoBytes and photoRequested,
 * which the clear, pick and send branches read or write.
 */
package app.ui

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity

/** Click actions of [FeedbackFragment]; [action] selects the one that runs. */
class FeedbackClickHandler(
    val fragment: FeedbackFragment,
    val action: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // Dropping the bytes means a later send carries no photo. The label is then
                // rebound to action 8, which falls to the else branch and picks a photo without
                // checking photoRequested.
                fragment.photoBytes = null
                fragment.photoImage.visibility = View.VISIBLE
                fragment.photoPreview.visibility = View.INVISIBLE
                fragment.photoText.text = fragment.getString(R.string.feedbackAddPhoto)
                fragment.photoText.setOnClickListener(FeedbackClickHandler(fragment, 8))
            }
            1 -> {
                // The sheet gets the root view's current height, and the fragment keeps a
                // reference to it in pickerDialog.
                val sheet = FeedbackBottomSheetDialogFragment(fragment.feedbackCards, fragment.root.height)
                fragment.pickerDialog = sheet
                sheet.dialogCallback = FeedbackKotlin(fragment, 0)
                sheet.show(fragment.mFragmenManager, null)
            }
            // All three subject triggers open the same picker, seeded with the subject text
            // already entered.
            2 -> fragment.showSubjectPicker(fragment.editTheme.text.toString())
            3 -> fragment.showSubjectPicker(fragment.editTheme.text.toString())
            4 -> fragment.showSubjectPicker(fragment.editTheme.text.toString())
            5 -> {
                val editEmail = fragment.editEmail
                // The inputs are tidied in place first, so the values read below are the trimmed
                // email and the normalized message.
                editEmail.setText(editEmail.text.toString().trim())
                fragment.editMessage.setText(fragment.viewModel.normalizeMessage(fragment.editMessage.text.toString()))
                fragment.root.requestFocus()
                try {
                    val manager = fragment.requireActivity().getSystemService("input_method") as InputMethodManager
                    val currentFocus = fragment.requireActivity().currentFocus
                    // If nothing has focus, currentFocus is null and the !! throws; the catch
                    // below swallows that so the send still goes ahead.
                    manager.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
                } catch (e: Exception) {
                    // No focused view: the keyboard is left as it is.
                }
                val model = fragment.viewModel
                val message = fragment.editMessage.text.toString()
                val email = fragment.editEmail.text.toString()
                val cardNumber = fragment.editCardNumber.text.toString()
                val theme = fragment.editTheme.text.toString()
                val photo = fragment.photoBytes
                val context = fragment.requireContext()
                // The send runs in the view model's scope, so it is not tied to this click or to
                // the fragment's view.
                model.viewModelScope.launch(
                    block = FeedbackSendContinuation(model, theme, context, cardNumber, email, message, photo)
                )
            }
            6 -> {
                // The flag is set before the picker opens, so repeated taps start only one pick
                // until something clears photoRequested.
                if (!fragment.photoRequested) {
                    fragment.photoRequested = true
                    (fragment.activity as NewMainActivity).pickPhoto()
                }
            }
            7 -> {
                if (!fragment.photoRequested) {
                    fragment.photoRequested = true
                    (fragment.activity as NewMainActivity).pickPhoto()
                }
            }
            else -> (fragment.activity as NewMainActivity).pickPhoto()
        }
    }
}
