/*
 * Switches the card tab host to the write-card terminal step by selecting the payment menu item,
 * swapping a fresh WriteCardTerminalFragment into the content container with a slide-in-left
 * animation, disabling back navigation and titling the app bar by the selected operation's type.
 */
package app.ui2

import androidx.fragment.app.commit
import app.ui.WriteCardTerminalFragment
import app.ui2.TransportCardFragment as CardHostFragment
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity

class WriteCardTerminalLauncher(private val fragment: CardHostFragment) {
    suspend fun launch() {
        // This runs before the try, so the payment item stays selected even if the swap fails.
        fragment.selectMenuItem(fragment.paymentMenuItem)

        try {
            // The new fragment is stored on the host first, so the commit reads it back through
            // the property.
            fragment.writeCardTerminalFragment = WriteCardTerminalFragment()

            fragment.childFragmentManager.commit {
                setCustomAnimations(R.anim.fragment_transition_slide_in_left, R.anim.fragment_transition_without_anim)
                replace(
                    R.id.content,
                    fragment.writeCardTerminalFragment!!,
                    "write_card_terminal_fragment"
                )
            }
            fragment.setBackEnabled(false)
            val activity = fragment.activity as NewMainActivity
            // Type 0 gets the add-operation title and any other type gets the change-operation
            // title. selectedOperation must be set on the shared view model beforehand, or this
            // throws after the fragment is already committed.
            NewMainActivity.updateAppBar(
                8,
                if (fragment.sharedViewModel().selectedOperation!!.type == 0) fragment.getString(R.string.appBarTitleOperationAdd) else fragment.getString(
                    R.string.appBarTitleOperationChange
                ),
                null,
                activity,
                false
            )
        } catch (e: Exception) {
        }
    }
}
