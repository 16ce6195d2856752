/*
 * Opens notification editing over the profile screen. It hides the news icons and ignores any
 * failure there, re-shows the current mode, adds a new NotificationsFragment into the content
 * container, enables the menu and sets the toolbar title.
 */
package app.ui2

import app.ui.NotificationsFragment
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity

internal class OpenNotificationsEditTask(
    private val fragment: ProfileFragment
) {
    fun run() {
        try {
            fragment.newsMenuFragment?.hideNewsIcons()
        } catch (e: Exception) {
        }
        fragment.showScreen(fragment.mode)
        fragment.notificationsFragment = NotificationsFragment()

        fragment.childFragmentManager.beginTransaction().also {
            it.setCustomAnimations(
                R.anim.fragment_transition_slide_in_left,
                R.anim.fragment_transition_without_anim)
            // add rather than replace leaves the current child in the container beneath the
            // notifications step.
            it.add(R.id.content, fragment.notificationsFragment!!, "edit_notifications_fragment")
            it.commit()
        }
        fragment.setMenuEnabled(true)
        val activity = fragment.activity as NewMainActivity
        NewMainActivity.updateToolbar(
            8,
            fragment.getString(R.string.appBarTitleNotificationsEdit),
            null,
            activity,
            false)
    }
}
