/*
 * Reacts to a Boolean LiveData in one of two modes picked by kind. Kind 0 shows or hides the
 * biometric option together with its divider and label, and any other kind enables or disables
 * Next on the parent signup fragment.
 */
package app.ui

import android.view.View
import androidx.lifecycle.Observer
import app.ui2.SignupFragment

/**
 * Observer for the biometric option visibility and the signup flow state.
 */
class BiometricVisibilityObserver(
    private val fragment: SignupSecureFragment,
    private val kind: Int
) : Observer<Boolean> {
    override fun onChanged(visible: Boolean) {
        when (kind) {
            0 -> {
                // All three views change together, so the divider and label never show without the
                // biometric option they belong to.
                if (visible) {
                    fragment.biometric.visibility = View.VISIBLE
                    fragment.pinDivider.visibility = View.VISIBLE
                    fragment.biometricText.visibility = View.VISIBLE
                } else {
                    fragment.biometric.visibility = View.GONE
                    fragment.pinDivider.visibility = View.GONE
                    fragment.biometricText.visibility = View.GONE
                }
            }

            else -> {
                // This mode casts parentFragment to SignupFragment, so it must only be used when
                // the secure fragment is nested in one; otherwise the cast throws
                // ClassCastException.
                if (visible) {
                    (fragment.parentFragment as SignupFragment).enableNext()
                } else {
                    (fragment.parentFragment as SignupFragment).disableNext()
                }
            }
        }
    }
}
