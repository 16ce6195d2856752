/*
 * Opens the device list from the profile screen. It hides the news icons, shows the current mode
 * and starts the balance load, then adds a DeviceListFragment to the child container and retitles
 * the toolbar.
 */
package app.ui2

import app.ui.DeviceListFragment
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity

/** Открытие экрана «Устройства» из профиля. */
class DevicesFragmentJob(private val fragment: ProfileFragment) {

    suspend fun run() {
        try {
            this.fragment.newsMenu?.hideNewsIcons()
        } catch (ignored: Exception) {
        }
        this.fragment.showScreen(this.fragment.mode)
        this.fragment.loadBalance()
        this.fragment.devicesFragment = DeviceListFragment()
        val tx = this.fragment.childFragmentManager.beginTransaction()
        tx.setCustomAnimations(R.anim.fragment_transition_slide_in_left, R.anim.fragment_transition_without_anim)
        // Uses add, not replace, so the earlier child stays in the container; the new instance is
        // kept in devicesFragment.
        tx.add(R.id.content, this.fragment.devicesFragment!!, "devices_fragment")
        tx.commit()
        this.fragment.setMenuEnabled(true)
        val act = this.fragment.activity as NewMainActivity
        var title = this.fragment.getString(R.string.appBarTitleDevices)
        NewMainActivity.updateToolbar(8, title, null, act, false)
    }

}
