/*
 * Shows the message for the fragment's request code, then swaps in a pay-waiting child screen. It
 * turns NFC off and sets the toolbar title from the operation type.
 */
package app.ui2

import app.ui.PayWaitingFragment
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity

class PayWaitingCoroutine(
    private val fragment: TransportCardFragment,
) {

    fun run() {
        fragment.showMessageCode(fragment.requestCode)

        try {
            fragment.confirmFragment = PayWaitingFragment()
            fragment.childFragmentManager.beginTransaction().apply {
                setCustomAnimations(R.anim.fragment_transition_slide_in_left, R.anim.fragment_transition_without_anim)
                replace(R.id.content, fragment.confirmFragment!!, "pay_waiting_fragment")
                commit()
                fragment.setNfcState(false)
                val activity = fragment.activity as NewMainActivity
                // Check operation type from cardInfoModel
                val operation = fragment.getCardInfoModel().operation!!
                // Type 0 gets the add title; any other type gets the change title.
                val title = if (operation.type == 0) {
                    fragment.getString(R.string.appBarTitleOperationAdd)
                } else {
                    fragment.getString(R.string.appBarTitleOperationChange)
                }
                NewMainActivity.updateToolbar(8, title, null, activity, false)
            }
        } catch (e: Exception) {
            try {
                // A failure while navigating away is swallowed, so this method never throws from
                // here.
                fragment.goToMainScreen()
            } catch (e2: Exception) {
            }
        }
    }
}
