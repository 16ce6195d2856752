package ru.cyvezo.transport

import app.ui.HomeFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J10 from a start without internet: the splash's snackbar offers the offline mode, the main screen
 * runs on stored data, and once the server answers again its sheet takes the app back online.
 */
@RunWith(RobolectricTestRunner::class)
class ConnectionTest {
    @Test
    fun anOfflineStartGoesOnlineWhenTheServerAnswersAgain() {
        AppScreen.signUp("offline@example.com")
        AppScreen.online(false)
        val activity = AppScreen.start()
        fun shows(text: String) = assertTrue(AppScreen.describe(activity), AppScreen.runUntil(20_000) { text in AppScreen.texts(activity) })

        shows("No internet connection. You can keep working offline.")
        AppScreen.clickText(activity, "Offline mode")
        assertTrue(AppScreen.runUntil { AppScreen.fragments(activity).lastOrNull() is HomeFragment })
        AppScreen.online(true)
        shows("The connection to the server is back")
        AppScreen.clickText(activity, "Go online")
        // A new online start: home with the server's banners.
        shows("Top up online")
    }
}
