/*
 * Turns LiveData updates from an email-code confirmation screen into view changes on the fragment
 * and calls on its parent ProfileFragment. Each instance is built with a type code that fixes
 * which handler onChanged runs and how it casts the value: Int for type 3, ViewModelException for
 * type 4, and Boolean for types 0, 1, 2 and every other code. Types 2 and 4 need
 * requireParentFragment to return a ProfileFragment, or the cast throws.
 */
package app.ui

import android.view.View
import androidx.lifecycle.Observer
import app.card.error.ViewModelException
import app.core.AppCore
import androidx.lifecycle.lifecycleScope
import androidx.core.content.ContextCompat
import app.common.CommonUtils
import app.ui2.ProfileFragment
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.coroutines.launch
import ru.cyvezo.transport.R

class EmailConfirmObserver(
    private val fragment: EmailEditConfirmFragment,
    private val type: Int
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        // One observer class serves several LiveData sources; type selects the handler.
        when (type) {

            0 -> {
                val hasFocus = value as Boolean
                // canResend is true only when the entered code has exactly four characters. A null
                // code gives null == 4, which is false.
                fragment.viewModel.canResend.value = fragment.codeInputView.code?.length == 4
                if (hasFocus) {
                    // The job is launched in the fragment's lifecycleScope, so it is cancelled
                    // when that lifecycle ends.
                    fragment.lifecycleScope.launch { HideKeyboardJob(fragment) }
                }
            }

            1 -> {
                val enabled = value as Boolean
                // INVISIBLE keeps the button's layout space, so neighbouring views do not move
                // when it toggles.
                fragment.buttonConfirm.visibility = if (enabled) View.VISIBLE else View.INVISIBLE
            }

            2 -> {
                val changed = value as Boolean
                val parent = fragment.requireParentFragment() as ProfileFragment
                // Each emission reloads exactly one thing: true reloads the balance, false reloads
                // the card operations.
                if (changed) {
                    parent.loadBalance()
                } else {
                    parent.loadCardOperations()
                }
            }

            // Codes 100..199 mean a temporary block; the minutes left are status - 100.
            3 -> {
                val status = value as Int
                if (status in 100..199) {
                    // Example: status 130 adds 30 minutes to the current time, and status 100
                    // shows the current moment, each formatted as dd.MM.yyyy HH:mm inside the
                    // blocked-message string.
                    fragment.descriptionStatusText.text = java.lang.String.format(
                        fragment.getString(R.string.signupConfirmTempBlocked),
                        SimpleDateFormat("dd.MM.yyyy HH:mm").format(
                            Calendar.getInstance().also { it.add(Calendar.MINUTE, status - 100) }.time
                        )
                    )
                    fragment.buttonConfirm.visibility = View.INVISIBLE
                } else {
                    // Any status outside 100..199 only clears the text and leaves buttonConfirm's
                    // visibility as an earlier emission set it.
                    fragment.descriptionStatusText.text = ""
                }
            }

            4 -> {
                val ex = value as ViewModelException
                // When onBack is set, handleBack runs before handleError, so the error is reported
                // after the back step.
                if (ex.onBack) {
                    (fragment.requireParentFragment() as ProfileFragment).handleBack()
                }
                (fragment.requireParentFragment() as ProfileFragment).handleError(ex.exception)
            }

            else -> {
                val changing = value as Boolean
                // A false value changes nothing, so any wrong-code styling applied earlier stays
                // on screen.
                if (changing) {
                    fragment.buttonConfirm.visibility = View.INVISIBLE
                    fragment.buttonConfirm.visibility = View.INVISIBLE
                    fragment.codeInputView.setUnderlineColor(
                        ContextCompat.getColor(AppCore.getAppContext(), R.color.signupErrorTextColor)
                    )
                    fragment.confirmStatus.text = fragment.getString(R.string.signupConfirmWrongCode)
                    CommonUtils.setTextColorFromResource(R.color.signupErrorTextColor, fragment.confirmStatus)
                    fragment.codeInputView.setError("  ")
                    fragment.descriptionStatusText.text = fragment.getString(R.string.signupConfirmWrongCodeDescription)
                }
            }
        }
    }
}
