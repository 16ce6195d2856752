/*
 * Swaps a fresh trips list into the card tab host's content container with a slide-in-from-top
 * animation. It then highlights the card menu item, enables back navigation and sets the
 * trips-history app-bar title.
 */
package app.ui2

import android.util.Log
import androidx.fragment.app.commit
import app.ui.TripsListFragment
import app.ui2.TransportCardFragment as CardHostFragment
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity

class TripsHistoryLauncher(private val fragment: CardHostFragment) {
    suspend fun launch() {
        // Any failure below is logged, and the menu item is selected only once the trips list is committed.
        try {
            // The new fragment is stored on the host first, so the commit reads it back through
            // the property.
            fragment.tripsListFragment = TripsListFragment()
            fragment.childFragmentManager.commit {
                setCustomAnimations(R.anim.fragment_transition_slide_in_top, R.anim.fragment_transition_without_anim)
                replace(R.id.content, fragment.tripsListFragment!!, "trips_list_fragment")
            }
            // The card menu item, not a separate trips item, stays highlighted while trips history
            // is shown.
            fragment.selectMenuItem(fragment.cardMenuItem)
            fragment.setBackEnabled(true)
            // A null activity, or one that is not a NewMainActivity, throws here and is only
            // logged, so the list stays committed but the app bar keeps its old title.
            val activity = fragment.activity as NewMainActivity
            NewMainActivity.updateAppBar(8, fragment.getString(R.string.appBarTitleTripsHistory), null, activity, false)
        } catch (e: Exception) {
            Log.e("TripsHistoryLauncher", "Failed to show trips history", e)
        }
    }
}
