/*
 * Opens the virtual cards list over the profile content. It hides settings' news icons, refreshes
 * the host screen and balance, adds a new VirtualCardsFragment and retitles the toolbar.
 */
package app.ui2

import android.view.View
import app.ui.VirtualCardsFragment
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity

class VirtualListOpener(private val host: ProfileFragment) {
    fun open() {
        try {
            host.settingsFragment?.hideNewsIcons()
        } catch (e: Exception) {
        }
        host.showScreen(host.mode)
        host.loadBalance()
        host.virtualCardFragment = VirtualCardsFragment()
        val transaction = host.childFragmentManager.beginTransaction()
        val animation = R.anim.fragment_transition_slide_in_left
        transaction.setCustomAnimations(animation, R.anim.fragment_transition_without_anim)
        // Add, not replace, leaves the existing content underneath. SettingsOpener later removes
        // this list when it finds it visible.
        transaction.add(R.id.content, host.virtualCardFragment!!, "virtual_list_fragment")
        transaction.commit()
        host.setMenuEnabled(true)
        NewMainActivity.updateToolbar(
            View.GONE,
            host.getString(R.string.settingsVirtualCards),
            null,
            (host.activity as NewMainActivity?)!!,
            false
        )
    }
}
