package ru.cyvezo.transport

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.ui.FaqFragment
import app.ui.HomeFragment
import app.ui.InfoFragment
import app.ui.MapFragment
import app.ui.NewsDetailFragment
import app.ui.NewsListFragment
import app.ui.SupportFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.cyvezo.transport.activity.NewMainActivity

/**
 * From the main screen of a signed-up user: home's unread badge, banners, pinned news and
 * news hot-link, then the menu sheet opening each section with what the stand-in holds, and home's
 * payment hot-link.
 */
@RunWith(RobolectricTestRunner::class)
class ContentTest {
    private lateinit var activity: NewMainActivity

    private fun step(type: Class<out Fragment>) {
        assertTrue(AppScreen.describe(activity), AppScreen.runUntil { type.isInstance(AppScreen.fragments(activity).lastOrNull()) })
    }

    private fun open(item: String, type: Class<out Fragment>) {
        AppScreen.menu(activity, item)
        step(type)
    }

    private fun shows(vararg texts: String) =
        assertTrue(AppScreen.describe(activity), AppScreen.runUntil { AppScreen.texts(activity).containsAll(texts.toList()) })

    /** A page shown in a web view (the FAQ answers and the about page are HTML) holds [text]. */
    private fun showsPage(text: String) = assertTrue(text, AppScreen.runUntil { AppScreen.pageHolds(activity, text) })

    private fun unreadBadge() = activity.findViewById<Toolbar>(R.id.mainToolbar).menu.findItem(R.id.notificationNewIconMenu)?.isVisible == true

    @Test
    fun theMenuSheetOpensEachSectionWithWhatTheServerHolds() {
        AppScreen.signUp("content@example.com")
        // The app was installed before the latest news item, which is new to the user.
        app.ui2.SettingsStore.putString("settings", "new_news_threshold", "20261207000000")
        activity = AppScreen.home()
        // Home: the unread-news badge.
        assertTrue(AppScreen.runUntil { unreadBadge() })
        // Home: the banner carousel and the pinned news; a banner opens its link.
        shows("Top up online", "Holiday timetable")
        AppScreen.clickText(activity, "Top up online")
        assertEquals("http://localhost/promo/topup", shadowOf(activity).nextStartedActivity.dataString)

        // The news hot-link opens the list.
        AppScreen.clickText(activity, "News")
        step(NewsListFragment::class.java)
        shows("Card price", "10.12.2026 08:00", "Holiday timetable", "New routes")
        AppScreen.clickText(activity, "Card price")
        step(NewsDetailFragment::class.java)
        showsPage("The price of a new card stays the same next year.")
        activity.onBackPressed()
        step(NewsListFragment::class.java)
        // Read now: the badge is gone from the next screen.
        activity.navigationBar.selectedItemId = R.id.navigationHome
        step(HomeFragment::class.java)
        assertTrue(AppScreen.runUntil { activity.findViewById<Toolbar>(R.id.mainToolbar).menu.findItem(R.id.notificationIconMenu)?.isVisible == true && !unreadBadge() })
        // A pinned news item opens over home.
        AppScreen.clickText(activity, "Holiday timetable")
        step(NewsDetailFragment::class.java)
        showsPage("Buses run on the Sunday timetable on holidays.")

        open("Questions and answers", FaqFragment::class.java)
        shows("How do I top up my card?", "How long does a top-up take?")
        AppScreen.clickText(activity, "How long does a top-up take?")
        showsPage("Attach the card to the phone or a validator after paying.")

        open("About", InfoFragment::class.java)
        showsPage("The transport card operator of the Northern Region.")

        open("Support", SupportFragment::class.java)
        shows("+70000000001", "support@region1.example", "http://localhost/site/1")
        AppScreen.clickText(activity, "+70000000001")
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The dialled number is the support phone's digits after one "+".
        assertEquals("tel:+70000000001", dial.dataString)

        // The service points, listed (no Play services here for the map).
        AppScreen.menu(activity, "Service points")
        shows("Central station", "Market kiosk")
        assertTrue(AppScreen.fragments(activity).any { it is MapFragment })

        AppScreen.menu(activity, "Public offer")
        assertEquals("http://localhost/offer/1", shadowOf(activity).nextStartedActivity.dataString)
        AppScreen.menu(activity, "Documents")
        assertEquals("http://localhost/regulations/1", shadowOf(activity).nextStartedActivity.dataString)

        // The payment hot-link opens the region's paid services.
        activity.navigationBar.selectedItemId = R.id.navigationHome
        step(HomeFragment::class.java)
        AppScreen.clickText(activity, "Top up a card")
        shows("Parking", "Tickets")
        assertEquals(R.id.navigationServices, activity.navigationBar.selectedItemId)
    }
}
