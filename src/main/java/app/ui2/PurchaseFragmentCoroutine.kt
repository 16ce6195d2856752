/*
 * Shows the message for the fragment's request code, then swaps in a purchase child screen with
 * NFC turned on. The toolbar title depends on the operation type, as in PayWaitingCoroutine.
 * Failures are reported only while the given scope is active.
 */
package app.ui2

import kotlinx.coroutines.CoroutineScope
import app.host.session.DimensionUtils
import app.ui.PurchaseFragment
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity

class PurchaseFragmentCoroutine(
    private val scope: CoroutineScope,
    private val fragment: TransportCardFragment,
) {

    fun run() {
        fragment.showMessageCode(fragment.requestCode)
        try {
            fragment.topupFragment = PurchaseFragment()
            fragment.childFragmentManager.beginTransaction().apply {
                setCustomAnimations(R.anim.fragment_transition_slide_in_left, R.anim.fragment_transition_without_anim)
                replace(R.id.content, fragment.topupFragment!!, "purchase_fragment")
                commit()
                // Unlike the pay-waiting and payment screens, this screen leaves NFC on.
                fragment.setNfcState(true)
                val activity = fragment.activity as NewMainActivity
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
            // An error reaches handleError only while DimensionUtils.isActive reports true for the
            // scope; otherwise it is dropped silently.
            if (DimensionUtils.isActive(scope.coroutineContext)) {
                fragment.handleError(e)
            }
        }
    }
}
