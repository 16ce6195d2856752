/*
 * Switches the card tab host to the payment-method selection step by selecting the payment menu
 * item, swapping a fresh SelectPaymentFragment into the content container, enabling back
 * navigation and retitling the app bar. The two private extensions at the bottom map the
 * launcher's names onto the host's paymentFragment and handleError.
 */
package app.ui2

import androidx.fragment.app.commit
import app.ui.SelectPaymentFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity
import app.ui2.TransportCardFragment as CardHostFragment

class PaymentSelectionLauncher(private val fragment: CardHostFragment, private val animated: Boolean) {
    suspend fun launch(scope: CoroutineScope) {
        // This runs before the try, so the payment item stays selected even if the swap below
        // fails.
        fragment.selectMenuItem(fragment.paymentMenuItem)
        try {
            // The new fragment is stored on the host first, so the commit reads it back through
            // the property.
            fragment.selectPaymentFragment = SelectPaymentFragment()
            fragment.childFragmentManager.commit {
                // With animated true, the new step appears without animation and the old one
                // leaves with the slide-in-right animation. With false, the new step slides in
                // from the left and the old one leaves without animation.
                setCustomAnimations(if (!animated) R.anim.fragment_transition_slide_in_left else R.anim.fragment_transition_without_anim, if (animated) R.anim.fragment_transition_slide_in_right else R.anim.fragment_transition_without_anim)
                replace(
                    R.id.content,
                    fragment.selectPaymentFragment!!,
                    "select_payment_fragment"
                )
            }
            fragment.setBackEnabled(true)
            // A null activity, or one that is not a NewMainActivity, throws here and is handled by
            // the catch below.
            val activity = fragment.activity as NewMainActivity
            NewMainActivity.updateAppBar(8, fragment.getString(R.string.appBarTitleSelectPaymethod), null, activity, false)

        } catch (e: Exception) {
            // Errors are reported only while the coroutine is still active
            if (scope.coroutineContext.isActive)
                fragment.showError(e)
        }
    }
}

/** The payment step of the card tab host under the launcher's name (= paymentFragment). */
private var CardHostFragment.selectPaymentFragment: SelectPaymentFragment?
    get() = paymentFragment
    set(value) {
        paymentFragment = value
    }

/** A failed swap is reported through the host's error handling. */
private fun CardHostFragment.showError(e: Exception) = handleError(e)
