/*
 * Moves a transport card screen to its amount-entry step. It shows a message for the fragment's
 * request code, puts a new AmountFragment into the content container in place of the current
 * child, turns NFC on, and sets the toolbar title from the card operation's type.
 */
package app.ui2

import app.ui.AmountFragment
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity

internal class OpenAmountFragmentTask(
    private val fragment: TransportCardFragment,
    private val reverse: Boolean
) {
    fun run() {
        fragment.showMessageCode(fragment.requestCode)
        fragment.operationFragment = AmountFragment()

        fragment.childFragmentManager.beginTransaction().also {
            // The first argument animates the entering step and the second the leaving one.
            // Forward shows the amount step sliding in from the left; reverse brings it in without
            // animation while the old step slides right.
            it.setCustomAnimations(
                if (!reverse) R.anim.fragment_transition_slide_in_left
                else R.anim.fragment_transition_without_anim,
                if (reverse) R.anim.fragment_transition_slide_in_right
                else R.anim.fragment_transition_without_anim)
            it.replace(R.id.content, fragment.operationFragment!!, "amount_fragment")
            it.commit()
        }
        fragment.setNfcState(true)
        val activity = fragment.activity as NewMainActivity
        NewMainActivity.updateToolbar(
            8,
            fragment.getString(when (fragment.cardInfoModel.operation!!.type) {
                0 -> R.string.appBarTitleOperationAdd
                else -> R.string.appBarTitleOperationChange
            }),
            null,
            activity,
            false)
    }
}
