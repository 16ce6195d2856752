/*
 * Opens the profile's settings screen. If settings is already visible, it instead removes
 * whichever section fragment is visible, keeping settings. The host holds each section as a
 * nullable fragment field, and visibility alone decides which one goes. Both paths then turn the
 * host menu off, turn the settings fragment's own menu and news icons on, and set the profile
 * toolbar.
 */
package app.ui2

import android.view.View
import androidx.fragment.app.Fragment
import app.ui.SettingsFragment
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity

class SettingsOpener(
    private val host: ProfileFragment,
    private val direction: Boolean,
) {
    fun open() {
        host.showScreen(host.mode)
        val animation = R.anim.fragment_transition_slide_in_right
        // When settings is already showing, it is not recreated. Its state is refreshed and the
        // visible section is removed.
        if (host.settingsFragment != null && host.settingsFragment!!.isVisible) {
            if (host.settingsFragment != null) {
                host.settingsFragment!!.updateState()
            }
            // The last visible section in this order is the one that gets removed.
            var currentFragment: Fragment? = null
            // For example, with both baseSection and topSection visible, topSection is chosen
            // because it is checked later.
            if (host.mainSection != null && host.mainSection!!.isVisible) {
                currentFragment = host.mainSection
            }
            if (host.baseSection != null && host.baseSection!!.isVisible) {
                currentFragment = host.baseSection
            }
            if (host.secondarySection != null && host.secondarySection!!.isVisible) {
                currentFragment = host.secondarySection
            }
            if (host.virtualCardFragment != null && host.virtualCardFragment!!.isVisible) {
                currentFragment = host.virtualCardFragment
            }
            if (host.extraSection != null && host.extraSection!!.isVisible) {
                currentFragment = host.extraSection
            }
            if (host.auxiliarySection != null && host.auxiliarySection!!.isVisible) {
                currentFragment = host.auxiliarySection
            }
            if (host.sideSection != null && host.sideSection!!.isVisible) {
                currentFragment = host.sideSection
            }
            if (host.topSection != null && host.topSection!!.isVisible) {
                currentFragment = host.topSection
            }
            if (host.nestedSection != null && host.nestedSection!!.isVisible) {
                // The nested section is shown over the base section, which is dropped first.
                try {
                    val transaction = host.childFragmentManager.beginTransaction()
                    transaction.remove(host.baseSection!!)
                    transaction.commit()
                } catch (e: Exception) {
                }
                currentFragment = host.nestedSection
            }
            try {
                val fragmentTransaction = host.childFragmentManager.beginTransaction()
                fragmentTransaction.setCustomAnimations(animation, animation)
                // If no section is visible, currentFragment is still null and the not-null
                // assertion throws. The empty catch absorbs this, so nothing is removed.
                fragmentTransaction.remove(currentFragment!!)
                fragmentTransaction.commit()
            } catch (e: Exception) {
            }
        } else {
            // Otherwise a fresh SettingsFragment replaces the content area and becomes the host's
            // current settings screen.
            host.settingsFragment = SettingsFragment()
            val transaction = host.childFragmentManager.beginTransaction()
            val animation1: Int
            val animation2: Int
            // With direction true, the enter has no animation and the exit slides in from the
            // right. With direction false, the screen slides in from the top and the exit uses
            // slide-in-bottom.
            if (direction) {
                animation1 = R.anim.fragment_transition_without_anim
            } else {
                animation1 = R.anim.fragment_transition_slide_in_top
            }
            if (direction) {
                animation2 = animation
            } else {
                animation2 = R.anim.fragment_transition_slide_in_bottom
            }
            transaction.setCustomAnimations(animation1, animation2)
            transaction.replace(R.id.content, host.settingsFragment!!, "settings_fragment")
            transaction.commit()
        }
        // This runs after either branch: the host menu is turned off while the settings fragment's
        // menu is turned on.
        host.setMenuEnabled(false)
        try {
            if (host.settingsFragment != null) {
                host.settingsFragment!!.menuEnabled = true
                host.settingsFragment!!.loadNewsIcons()
            }
        } catch (e: Exception) {
        }
        // The activity cast and assertion sit outside any try, so a detached host throws here to
        // the caller.
        NewMainActivity.updateToolbar(
            View.GONE,
            host.getString(R.string.appBarTitleProfile),
            null,
            (host.activity as NewMainActivity?)!!,
            false
        )
    }
}
