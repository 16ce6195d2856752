/*
 * Shows the balance screen inside the fragment's content container. When returning back while an
 * error overlay covers a hidden balance fragment, it hides the overlay and reveals that fragment.
 * In every other case it replaces the content with a new CardBalanceFragment. It then enables NFC
 * and sets the balance title.
 */
package app.ui2

import app.ui.CardBalanceFragment
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity

internal suspend fun TransportCardFragment.balanceCoroutine(fromBack: Boolean) {
    showMessageCode(requestCode)
    val closeAnim = R.anim.fragment_transition_without_anim
    val errorOverlay = errorFragment
    val balanceFragment = cardFragment
    // The existing fragment is reused only when all four conditions hold; otherwise a new fragment
    // is built, even on a back press.
    if (fromBack && errorOverlay != null && errorOverlay.isVisible && balanceFragment != null && balanceFragment.isHidden) {
        childFragmentManager.beginTransaction().apply {
            setCustomAnimations(R.anim.fragment_transition_without_anim, R.anim.fragment_transition_slide_in_bottom)
            hide(errorOverlay)
            show(balanceFragment)
            commit()
        }
    } else {
        // The stored card is passed only on a back press, so a first entry starts the fragment
        // with null.
        cardFragment = CardBalanceFragment(
            if (fromBack) cardInfoModel.card else null
        )
        childFragmentManager.beginTransaction().apply {
            // Example: fromBack false gives a slide-in-top enter with no exit animation; fromBack
            // true gives no enter animation and a slide-in-right exit.
            val enter = if (fromBack) {
                R.anim.fragment_transition_without_anim
            } else {
                R.anim.fragment_transition_slide_in_top
            }
            val exit = if (fromBack) {
                R.anim.fragment_transition_slide_in_right
            } else {
                closeAnim
            }
            setCustomAnimations(enter, exit)
            replace(androidx.biometric.R.id.content, cardFragment!!, "balance_fragment")
            commit()
        }
    }
    setNfcState(true)
    val title = getString(R.string.appBarTitleBalance)
    (activity as NewMainActivity).updateToolbar(title, null, false)
}
