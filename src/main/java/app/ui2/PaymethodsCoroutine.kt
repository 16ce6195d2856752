/*
 * Opens the payment-methods list over the profile screen, then enables the menu and sets the
 * toolbar title.
 */
package app.ui2

import app.ui.PaymethodListFragment
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity

internal suspend fun ProfileFragment.paymethodsCoroutine() {
    // A failure while hiding the news icons is ignored so the rest still runs.
    try {
        if (newsMenuFragment != null) {
            newsMenuFragment!!.hideNewsIcons()
        }
    } catch (e: Exception) {
    }
    showScreen(mode)
    loadBalance()
    operationsViewModel = PaymethodListFragment()
    childFragmentManager.beginTransaction().apply {
        setCustomAnimations(R.anim.fragment_transition_slide_in_left, R.anim.fragment_transition_without_anim)
        // Uses add rather than replace, so fragments already in the container stay beneath the
        // list.
        add(androidx.biometric.R.id.content, operationsViewModel!!, "paymethods_fragment")
        commit()
    }
    setMenuEnabled(true)
    val title = getString(R.string.appBarTitlePaymethods)
    (activity as NewMainActivity).updateToolbar(title, null, false)
}
