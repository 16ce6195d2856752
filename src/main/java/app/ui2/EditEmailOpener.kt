/*
 * Opens the email-edit confirmation screen inside a ProfileFragment. It hides the news icons and
 * switches the profile screen to its current mode. It then stores a new EmailEditConfirmFragment
 * on the profile fragment and adds it over the content container with a slide-in animation.
 * Finally it enables the menu and sets the host toolbar's title.
 */
package app.ui2

import androidx.fragment.app.commit
import app.ui.EmailEditConfirmFragment
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity

class EditEmailOpener(private val fragment: ProfileFragment) {
    suspend fun open() {
        try {
            // Any exception from hiding the icons is ignored, so the screen still opens.
            fragment.newsMenu?.hideNewsIcons()
        } catch (e: Exception) {
        }

        fragment.showScreen(fragment.mode)
        fragment.emailEditConfirm = EmailEditConfirmFragment()

        val editFragment = fragment.emailEditConfirm!!

        fragment.childFragmentManager.commit {

            setCustomAnimations(
                R.anim.fragment_transition_slide_in_left,
                R.anim.fragment_transition_without_anim
            )
            add(
                R.id.content,
                editFragment,
                "edit_email_fragment"
            )
        }

        fragment.setMenuEnabled(true)

        // The cast throws ClassCastException unless the host is NewMainActivity.
        val activity = fragment.activity as NewMainActivity
        NewMainActivity.updateToolbar(
            8,
            fragment.getString(R.string.appBarTitleEmailEdit),
            null,
            activity,
            false
        )
    }
}
