/*
 * Shows the host's NFC card screen, built around the given payment intent, in the host's child
 * content area. The new fragment is kept in the host's nfcFragment field, and NFC state is then
 * turned off and the toolbar retitled.
 */
package app.ui2

import app.ui2.TransportCardFragment as FragmentHost
import android.content.Intent
import android.util.Log
import app.ui.CardNfcFragment
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity

class CardNfcOpener(private val host: FragmentHost, private val payIntent: Intent, private val transition: Boolean) {
    fun open() {
        // This call is outside the try, so an exception here reaches the caller instead of the
        // log.
        host.showMessageCode(host.mode)
        try {
            host.nfcFragment = CardNfcFragment(payIntent)
            val animation = R.anim.fragment_transition_slide_in_top
            val animation1 = R.anim.fragment_transition_slide_in_bottom
            val transaction = host.childFragmentManager.beginTransaction()
            // The incoming screen uses the slide-in-top animation and the outgoing one uses
            // slide-in-bottom.
            transaction.setCustomAnimations(animation, animation1)
            transaction.replace(R.id.content, host.nfcFragment!!, "card_nfc_fragment")
            transaction.commit()
            // Any exception skips the remaining steps and is logged.
            host.setNfcState(false)
            (host.activity as NewMainActivity?)!!.updateToolbarWithCity(host.getString(R.string.appBarTitleTransportCard))
        } catch (e: Exception) {
            Log.e("CardNfcOpener", "Failed to open the NFC screen", e)
        }
    }
}
