package app.ui2

import androidx.fragment.app.commit
import app.ui.TripsListFragment
import app.ui2.TransportCardFragment as CardHostFragment
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity

class TripsHistoryLauncher(private val fragment: CardHostFragment) {
    suspend fun launch() {
        fragment.selectMenuItem(fragment.cardMenuItem)

        // Any failure below is dropped silently, and the menu item selected above stays selected.
        try {
            fragment.tripsListFragment = TripsListFragment()
            fragment.childFragmentManager.commit {
                setCustomAnimations(R.anim.fragment_transition_slide_in_top, R.anim.fragment_transition_without_anim)
                replace(R.id.content, fragment.tripsListFragment!!, "trips_list_fragment")
            }
            fragment.setBackEnabled(true)
            // The cast throws if the host activity is not a NewMainActivity, which skips the app
            // bar update.
            val activity = fragment.activity as NewMainActivity
            NewMainActivity.updateAppBar(8, fragment.getString(R.string.appBarTitleTripsHistory), null, activity, false)
        } catch (e: Exception) {
        }
    }
}
