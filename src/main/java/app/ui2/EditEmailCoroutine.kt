/*
 * Opens the e-mail editor over a profile screen: it refreshes the screen and balance, stores a new
 * EmailEditFragment on the profile fragment, and adds it to the content container with a slide-in
 * animation.
 */
package app.ui2

import app.ui.EmailEditFragment
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity

internal suspend fun editEmailCoroutine(fragment: ProfileFragment) {
    try {
        // If hiding the news icons fails, the error is ignored so the editor still opens.
        fragment.newsMenu?.hideNewsIcons()
    } catch (_: Exception) {}

    fragment.showScreen(fragment.mode)
    fragment.loadBalance()
    val emailEdit = EmailEditFragment()
    fragment.emailEditFragment = emailEdit

    val fragmentManager = fragment.getChildFragmentManager()
    val transaction = fragmentManager.beginTransaction()
    transaction.setCustomAnimations(R.anim.fragment_transition_slide_in_left, R.anim.fragment_transition_without_anim)
    transaction.add(R.id.content, fragment.emailEditFragment!!, "edit_email_fragment")
    transaction.commit()
    fragment.setMenuEnabled(true)
    NewMainActivity.updateToolbar(8, fragment.getString(R.string.appBarTitleEmailEdit), null, fragment.activity as NewMainActivity, false)
}
