package app.ui

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity

/**
 * The feedback form's view of its view model: [kind] 0 subject error, 1 subjects list, 2 loading,
 * 3 message sent, 4 request error, 5 card number error, 6 e-mail error, 7 message error.
 */
class FeedbackStateObserver(private val fragment: FeedbackFragment, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        if (fragment.view == null) return
        when (kind) {
            0 -> fragment.showNameError(value == true)
            1 -> {
                val subjects = (value as? List<*>)?.filterIsInstance<String>() ?: return
                fragment.cardList = subjects
            }
            2 -> {
                val activity = fragment.activity as? NewMainActivity ?: return
                if (value == true) activity.refreshState() else activity.refreshUserData()
            }
            3 -> if (value == true) {
                fragment.feedbackViewModel.sent.value = false
                AlertDialog.Builder(fragment.requireContext())
                    .setTitle(R.string.feedbackDialogTitle)
                    .setMessage(R.string.feedbackDialogMessage)
                    .setCancelable(false)
                    .setPositiveButton(R.string.feedbackCompleteDialogPositive) { dialog, _ ->
                        dialog.dismiss()
                        fragment.navigateBack()
                    }
                    .show()
            }
            4 -> {
                val error = value as? Exception ?: return
                fragment.feedbackViewModel.subject.value = null
                (fragment.activity as? NewMainActivity)?.handleError(error)
            }
            5 -> fragment.showCardNumberError(value == true)
            6 -> fragment.showEmailError(value == true)
            else -> fragment.showMessageError(value == true)
        }
    }
}
