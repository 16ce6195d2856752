package ru.cyvezo.transport

import androidx.appcompat.widget.Toolbar
import app.ui.HomeFragment
import app.ui.MapFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.cyvezo.transport.activity.NewMainActivity

/**
 * From a start without internet: the splash's snackbar offers the offline mode, the main screen
 * runs on stored data, and once the server answers again its sheet takes the app back online.
 * Without Play services (as here) the map tab keeps its list and its warning's button opens the
 * services' store page. Started again offline, the main screen shows what the database kept.
 */
@RunWith(RobolectricTestRunner::class)
class ConnectionTest {
    @Test
    fun anOfflineStartGoesOnlineWhenTheServerAnswersAgain() {
        AppScreen.signUp("offline@example.com")
        // Each first launch starts as the region's guest (unregistered mode), whom the offline mode serves.
        app.common2.SettingsStore2.setUnregisteredMode(true)
        AppScreen.online(false)
        val activity = AppScreen.start() as NewMainActivity
        fun shows(text: String) = assertTrue(AppScreen.describe(activity), AppScreen.runUntil(20_000) { text in AppScreen.texts(activity) })

        shows("No internet connection. You can keep working offline.")
        AppScreen.clickText(activity, "Offline mode")
        assertTrue(AppScreen.runUntil { AppScreen.fragments(activity).lastOrNull() is HomeFragment })
        AppScreen.online(true)
        shows("The connection to the server is back")
        AppScreen.clickText(activity, "Go online")
        // A new online start: home with the server's banners.
        shows("Top up online")

        activity.navigationBar.selectedItemId = R.id.navigationMap
        shows("Central station")
        assertTrue(AppScreen.fragments(activity).any { it is MapFragment })
        activity.findViewById<Toolbar>(R.id.mainToolbar).menu.findItem(R.id.mapIconMenu).actionView!!.performClick()
        shows("Google Play services are not available. Some features will not work.")
        AppScreen.clickText(activity, "Retry")
        assertEquals("market://details?id=com.google.android.gms&hl=en", shadowOf(activity).nextStartedActivity.dataString)

        // What the server sent stays in the app's database: started again offline, home shows
        // the stored banners.
        AppScreen.online(false)
        val again = AppScreen.start() as NewMainActivity
        assertTrue(AppScreen.runUntil(20_000) { "Offline mode" in AppScreen.texts(again) })
        AppScreen.clickText(again, "Offline mode")
        assertTrue(AppScreen.describe(again), AppScreen.runUntil { AppScreen.fragments(again).lastOrNull() is HomeFragment && "Top up online" in AppScreen.texts(again) })
    }
}
