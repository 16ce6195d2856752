/*
 * Adds a PayErrorFragment over the card screen, disables NFC and titles the toolbar by the pending
 * operation's type. Failures are logged rather than rethrown.
 */
package app.ui2

import android.util.Log
import app.ui.PayErrorFragment
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity

class PayErrorLoader(
    private val owner: TransportCardFragment
) {

    fun load() {
        owner.showMessageCode(owner.requestCode)
        try {
            // The new fragment is stored in the owner's pinFragment field, replacing any earlier
            // one.
            owner.pinFragment = PayErrorFragment()
            owner.childFragmentManager
                .beginTransaction()
                .setCustomAnimations(
                    R.anim.fragment_transition_slide_in_left,
                    R.anim.fragment_transition_without_anim
                )
                .add(
                    R.id.content,
                    owner.pinFragment!!,
                    "pay_error_fragment"
                )
                .commit()

            // NFC is switched off while the error screen is up.
            owner.setNfcState(false)
            // An operation type of 0 gets the "add" title and any other type the "change" title. A
            // null operation throws, so it reaches the log below without a title.
            NewMainActivity.updateToolbar(
                8,
                if (owner.cardInfoModel.operation!!.type == 0)
                    owner.getString(R.string.appBarTitleOperationAdd)
                else
                    owner.getString(R.string.appBarTitleOperationChange),
                null,
                owner.activity as NewMainActivity,
                false
            )
        } catch (e: java.lang.Exception) {
            Log.e("PayErrorLoader", "Failed to show pay error screen", e)
        }
    }
}
