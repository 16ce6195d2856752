/*
 * Opens the personal-data editor over a profile screen. It refreshes the screen and balance, keeps
 * a new PersonalEditFragment on the profile fragment and slides it into the content container,
 * then sets the toolbar title.
 */
package app.ui2

import app.ui.PersonalEditFragment
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity

internal suspend fun editProfileCoroutine(fragment: ProfileFragment) {
    try {
        fragment.newsMenu?.hideNewsIcons()
    } catch (_: Exception) {}

    fragment.showScreen(fragment.mode)
    fragment.loadBalance()
    val personalEdit = PersonalEditFragment()
    fragment.personalEditFragment = personalEdit

    val fragmentManager = fragment.getChildFragmentManager()
    val transaction = fragmentManager.beginTransaction()
    transaction.setCustomAnimations(R.anim.fragment_transition_slide_in_left, R.anim.fragment_transition_without_anim)
    // The editor is registered under the tag "profile_fragment", not an editor-specific tag.
    transaction.add(R.id.content, fragment.personalEditFragment!!, "profile_fragment")
    transaction.commit()
    fragment.setMenuEnabled(true)
    NewMainActivity.updateToolbar(8, fragment.getString(R.string.appBarTitlePersonalEdit), null, fragment.activity as NewMainActivity, false)
}
