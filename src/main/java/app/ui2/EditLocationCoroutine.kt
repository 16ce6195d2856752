/*
 * Opens the location editor over a profile screen in the same steps as the other editors. It
 * refreshes the screen and balance, keeps a new LocationFragment on the profile fragment and
 * slides it into the content container.
 */
package app.ui2

import app.ui.LocationFragment
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity

internal suspend fun editLocationCoroutine(fragment: ProfileFragment) {
    try {
        fragment.newsMenu?.hideNewsIcons()
    } catch (_: Exception) {}

    fragment.showScreen(fragment.mode)
    fragment.loadBalance()
    val locationEdit = LocationFragment()
    fragment.locationFragment = locationEdit

    val fragmentManager = fragment.getChildFragmentManager()
    val transaction = fragmentManager.beginTransaction()
    transaction.setCustomAnimations(R.anim.fragment_transition_slide_in_left, R.anim.fragment_transition_without_anim)
    // The editor is added on top of the current content, not in its place.
    transaction.add(R.id.content, fragment.locationFragment!!, "edit_location_fragment")
    transaction.commit()
    fragment.setMenuEnabled(true)
    NewMainActivity.updateToolbar(8, fragment.getString(R.string.appBarTitleLocationEdit), null, fragment.activity as NewMainActivity, false)
}
