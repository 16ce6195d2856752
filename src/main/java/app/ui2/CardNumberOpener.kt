/*
 * Replaces the host's content area with a new card-number screen, stores it in payFragment, sets
 * NFC state from a feature flag and retitles the toolbar. The transition flag only picks
 * animations: true uses the no-animation resource for both enter and exit, and false slides in
 * from top and bottom.
 */
package app.ui2

import app.ui2.TransportCardFragment as FragmentHost
import android.util.Log
import app.common2.FeatureFlags
import app.ui.CardNumberFragment
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity

class CardNumberOpener(private val host: FragmentHost, private val transition: Boolean) {
    fun open() {
        // This call is outside the try, so its exceptions reach the caller rather than the log.
        host.showMessageCode(host.mode)
        try {
            host.payFragment = CardNumberFragment()
            val animation: Int
            val animation1: Int
            val transaction = host.childFragmentManager.beginTransaction()
            if (transition) {
                animation = R.anim.fragment_transition_without_anim
            } else {
                animation = R.anim.fragment_transition_slide_in_top
            }
            if (transition) {
                animation1 = R.anim.fragment_transition_without_anim
            } else {
                animation1 = R.anim.fragment_transition_slide_in_bottom
            }
            transaction.setCustomAnimations(animation, animation1)
            transaction.replace(R.id.content, host.payFragment!!, "card_number_fragment")
            transaction.commit()
            // NFC stays enabled here only when the feature flag reports card mode one as on.
            host.setNfcState(FeatureFlags.isCardModeOneEnabled())
            (host.activity as NewMainActivity?)!!.updateToolbarWithCity(host.getString(R.string.appBarTitleTransportCard))
        } catch (e: Exception) {
            Log.e("CardNumberOpener", "Failed to open card number screen", e)
        }
    }
}
