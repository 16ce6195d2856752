/*
 * Shows a virtual card in the card tab host. It selects the card menu item, starts a
 * LoadViewShowCoroutine on the host's lifecycle scope, then replaces the content with a
 * VirtualCardFragment built from the constructor's display options and card number. Finally it
 * disables back navigation and sets the virtual-card app-bar title.
 */
package app.ui2

import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import app.ui.VirtualCardFragment2 as VirtualCardFragment
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import app.ui2.TransportCardFragment as CardHostFragment
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity

class VirtualCardLauncher(
    private val fragment: CardHostFragment,
    private val showBalance: Boolean,
    private val showHistory: Boolean,
    private val cardTitle: String,
    private val allowEdit: Boolean,
    private val cardNumber: String,
    private val animateForward: Boolean
) {
    suspend fun launch() {
        fragment.selectMenuItem(fragment.cardMenuItem)
        // This is launched as a separate coroutine tied to the host's lifecycle, so launch does
        // not wait for it and the swap below proceeds at once.
        fragment.lifecycleScope.launch(block = LoadViewShowCoroutine(fragment, true, null) as suspend CoroutineScope.() -> Unit)
        try {
            fragment.virtualCardFragment = VirtualCardFragment(showBalance, showHistory, cardTitle, allowEdit, cardNumber)
            fragment.childFragmentManager.commit {
                // With animateForward true, both enter and exit run without animation. With false,
                // the card slides in from the top and the old content leaves with the
                // slide-in-bottom animation.
                setCustomAnimations(if (animateForward) R.anim.fragment_transition_without_anim else R.anim.fragment_transition_slide_in_top, if (!animateForward) R.anim.fragment_transition_slide_in_bottom else R.anim.fragment_transition_without_anim)
                replace(R.id.content, fragment.virtualCardFragment!!, "virtual_card_fragment")
            }
            // Back is disabled here, whereas the payment and trips-history steps enable it.
            fragment.setBackEnabled(false)
            (fragment.activity as NewMainActivity).showCardAppBar(fragment.getString(R.string.appBarTitleVirtualCard))

        } catch (e: Exception) {
        }
    }
}
