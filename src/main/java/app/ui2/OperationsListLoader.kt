/*
 * Shows the operations history inside TransportCardFragment. In soft mode it reuses an existing
 * balance fragment. Otherwise it adds a new OperationsListFragment, then turns NFC on and sets the
 * toolbar.
 */
package app.ui2

import app.common2.SettingsStore
import app.ui.OperationsListFragment
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity

class OperationsListLoader(
    private val owner: TransportCardFragment,
    private val needSoft: Boolean
) {

    fun load() {
        owner.showMessageCode(owner.mode)
        try {
            val errorFragment = owner.errorFragment
            val balanceFragment = owner.balanceFragment
            // The reuse path needs all of these: soft mode, a visible error fragment and an
            // existing but hidden balance fragment; it hides one and shows the other without
            // recreating anything.
            if (needSoft && errorFragment != null && errorFragment.isVisible && balanceFragment != null && balanceFragment.isHidden) {
                owner.childFragmentManager
                    .beginTransaction()
                    .setCustomAnimations(
                        R.anim.fragment_transition_without_anim,
                        R.anim.fragment_transition_slide_in_right
                    )
                    .hide(errorFragment)
                    .show(owner.balanceFragment!!)
                    .commit()
            } else {
                // In every other case a fresh fragment replaces the owner's reference and is added
                // over R.id.content. Soft mode animates its exit with a right slide; otherwise it
                // enters sliding in from the top.
                owner.balanceFragment = OperationsListFragment(owner.cardInfoModel.cardNumber)
                owner.childFragmentManager
                    .beginTransaction()
                    .setCustomAnimations(
                        if (needSoft) R.anim.fragment_transition_without_anim
                        else R.anim.fragment_transition_slide_in_top,
                        if (needSoft) R.anim.fragment_transition_slide_in_right
                        else R.anim.fragment_transition_without_anim
                    )
                    .add(
                        R.id.content,
                        owner.balanceFragment!!,
                        "operations_list_fragment"
                    )
                    .commit()
            }

            // NFC stays enabled while the operations list is shown; PayErrorLoader turns it off
            // for its screen.
            owner.setNfcState(true)
            // The subtitle is the card number as shortened by SettingsStore.abbreviate; the
            // owner's activity must be a NewMainActivity, or the cast throws and is swallowed
            // below.
            NewMainActivity.updateToolbar(
                8,
                owner.getString(R.string.appBarTitleOperationsHistory),
                SettingsStore
                    .abbreviate(owner.cardInfoModel.cardNumber, false),
                owner.activity as NewMainActivity,
                false
            )
        } catch (e: java.lang.Exception) {
        }
    }
}
