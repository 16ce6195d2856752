/*
 * Reacts to data from the city signup step. The action code fixed at construction decides how each
 * value is handled: it is shown as the current city name, treated as an error, or treated as a
 * flag that controls the parent SignupFragment's next button and home-up state.
 */
package app.ui

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.card.error.ViewModelException
import app.ui2.HomeUpToggler
import app.ui2.SignupFragment
import kotlinx.coroutines.launch

/** Observer of [SignupCityFragment] data; [action] selects the value that is handled. */
class SignupObserver2(
    val fragment: SignupCityFragment,
    val action: Int,
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (action) {
            // A null value clears the label.
            0 -> fragment.currentName.text = value as String?
            1 -> {
                // A null error is ignored, which leaves the progress indicator as it is.
                val error = value as ViewModelException?
                if (error != null) {
                    (fragment.parentFragment as SignupFragment).hideProgress()
                    (fragment.parentFragment as SignupFragment).showError(error.exception.message)
                }
            }
            else -> {
                // A true value enables next and turns home-up off.
                if (value as Boolean) {
                    (fragment.parentFragment as SignupFragment).enableNext()
                    val parent = fragment.parentFragment as SignupFragment
                    // The toggle runs in the parent's lifecycle scope, so it is cancelled with the
                    // parent.
                    parent.lifecycleScope.launch { HomeUpToggler(parent, false).toggle() }
                } else {
                    (fragment.parentFragment as SignupFragment).disableNext()
                    val parent = fragment.parentFragment as SignupFragment
                    // Going back only makes sense when there is more than one city to choose from.
                    val hasChoice = fragment.viewModel.mapItems.value.orEmpty().size > 1
                    parent.lifecycleScope.launch { HomeUpToggler(parent, hasChoice).toggle() }
                }
            }
        }
    }
}
