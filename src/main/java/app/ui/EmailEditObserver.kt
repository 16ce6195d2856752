/*
 * Reacts to a LiveData value from the email screen, with the constructor's field number choosing
 * the branch: fill the email box, refresh the parent, report an error, validate and open the email
 * editor, show the email error, or toggle the next button. Most branches forward work to the
 * parent, which must be a ProfileFragment or the cast throws.
 */
package app.ui

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.common2.SettingsStore as AppSession
import app.common2.SettingsStore
import app.card.error.StatusException
import kotlinx.coroutines.launch
import ru.cyvezo.transport.R
import app.ui2.ProfileFragment

class EmailEditObserver(
    val fragment: EmailEditFragment,
    val field: Int
) : Observer<Any?> {

    /**
     * Each branch casts value to the type it expects; a null or a value of another type makes the
     * cast throw.
     */
    override fun onChanged(value: Any?) {
        val f = fragment
        when (field) {
            0 -> {
                val shouldFetch = value as Boolean
                if (shouldFetch) {
                    f.editEmail.setText(AppSession.getEmail())
                }
            }
            1 -> {
                val isSuccess = value as Boolean
                if (isSuccess) {
                    (f.requireParentFragment() as ProfileFragment).loadBalance()
                } else {
                    (f.requireParentFragment() as ProfileFragment).loadCardOperations()
                }
            }
            2 -> {
                val error = value as app.card.error.ViewModelException
                val isFatal = error.onBack
                val throwable = error.exception
                // Going back and the message below are not exclusive: an error with onBack set
                // runs handleBack and then still shows a snackbar or error.
                if (isFatal) {
                    (f.requireParentFragment() as ProfileFragment).handleBack()
                }
                // Status code 1 gets the email-busy snackbar; any other code, such as 2, or any
                // other throwable goes to handleError.
                if (throwable is StatusException && throwable.statusCode == 1) {
                    (f.requireParentFragment() as ProfileFragment)
                        .showSnackbar(f.getString(R.string.snackbarErrorEmailBusy))
                } else {
                    (f.requireParentFragment() as ProfileFragment).handleError(throwable)
                }
            }
            3 -> {
                val isVisible = value as Boolean
                if (isVisible) {
                    val vm = f.viewModel
                    val email = f.editEmail.text.toString()
                    vm.validateEmail(email)
                    val parent = f.requireParentFragment() as ProfileFragment
                    parent.lifecycleScope.launch {
                        app.ui2.EditEmailOpener(parent).open()
                    }
                }
            }
            4 -> {
                val hasMatch = value as Boolean
                val scope = f.lifecycleScope
                scope.launch {
                    f.updateEmailError(hasMatch)
                }
            }
            else -> {
                // Any field number other than 0 to 4 lands here; GONE also frees the button's
                // layout space.
                val showButton = value as Boolean
                f.buttonNext.visibility = if (showButton) View.VISIBLE else View.GONE
            }
        }
    }
}
