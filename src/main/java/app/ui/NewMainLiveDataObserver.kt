/*
 * Dispatches values from a FeedbackFragment's LiveData streams, with the listener code giving each
 * stream its meaning: field-validation flags, a refresh request, the card list, errors and a
 * completion signal. Validation flags are applied inside the fragment's lifecycleScope, so they
 * are dropped once that lifecycle is destroyed. The other codes act directly on the fragment or on
 * its host, which is cast to NewMainActivity.
 */
package app.ui

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.card.error.ViewModelException
import app.flow.ComponentHolder
import kotlinx.coroutines.launch
import ru.cyvezo.transport.R
import app.ui2.DialogDismissClickListener
import ru.cyvezo.transport.activity.NewMainActivity

class NewMainLiveDataObserver(private val de: FeedbackFragment, private val listener: Int) : Observer<Any?> {

    // listener tells which LiveData of the fragment this observer is attached to
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(data: Any?) {
        // Codes 0, 5 and 6 each toggle the error state of one input field. Because the fallback
        // branch also expects a Boolean, any unlisted code is read as the name flag.
        when (listener) {
            0 -> {
                val flag = data as Boolean
                de.lifecycleScope.launch {
                    de.showCardNumberError(flag)
                }
            }
            1 -> {
                if (data as Boolean) {
                    (de.activity as NewMainActivity).refreshState()
                } else {
                    (de.activity as NewMainActivity).refreshUserData()
                }
            }
            2 -> {
                // The whole list is replaced, not merged.
                de.cardList = data as List<Nothing>
            }
            3 -> {
                val result = data as ViewModelException
                // Navigation back is requested before the error is passed to the activity.
                if (result.goBack) {
                    de.navigateBack()
                }
                (de.activity as NewMainActivity).handleError(result.error)
            }
            4 -> {
                // A false value does nothing. True shows a cancelable dialog and then calls
                // showSupport as soon as show2 returns.
                if (data as Boolean) {
                    val dialog = ComponentHolder(de.requireContext(), 15)
                    dialog.setCancelable2(true)
                    dialog.setTitle(de.getString(R.string.feedbackDialogTitle))
                    dialog.setMessage(de.getString(R.string.feedbackDialogMessage))
                    dialog.setCancelButton(de.getString(R.string.feedbackCompleteDialogPositive), DialogDismissClickListener(dialog, 6), null)
                    dialog.show2()

                    (de.activity as NewMainActivity).showSupport()
                }
            }
            5 -> {
                val flag = data as Boolean
                de.lifecycleScope.launch {
                    de.showEmailError(flag)
                }
            }
            6 -> {
                val flag = data as Boolean
                de.lifecycleScope.launch {
                    de.showMessageError(flag)
                }
            }
            else -> {
                val flag = data as Boolean
                de.lifecycleScope.launch {
                    de.showNameError(flag)
                }
            }
        }
    }
}
