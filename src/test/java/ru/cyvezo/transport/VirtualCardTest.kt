package ru.cyvezo.transport

import androidx.appcompat.widget.Toolbar
import app.ui.VirtualCardPayFragment
import app.ui.VirtualCardsFragment
import app.ui.VirtualCardsSettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * J61 on a phone with NFC: from home's "Issue a card", the carousel offers a new card; the banner
 * shows the region's profiles with the price, and a profile paid by faster payments is ordered on
 * the stand-in, whose bank page opens while the carousel shows the card waiting for payment. Once
 * paid, the status work brings the card's data and the carousel shows the card ready to pay, as
 * does the profile's list of virtual cards (J59), whose menu opens the card settings (J60).
 */
@RunWith(RobolectricTestRunner::class)
class VirtualCardTest {
    @Test
    fun aPaidVirtualCardShowsInTheCarouselAndTheCardList() {
        AppScreen.nfcPhone()
        AppScreen.signUp("virtual@example.com")
        val activity = AppScreen.home()
        AppScreen.clickText(activity, "Issue a card")
        AppScreen.clickText(activity, "Add a virtual card")
        assertTrue(AppScreen.describe(activity), AppScreen.runUntil {
            AppScreen.texts(activity).containsAll(listOf("Standard", "Student", "The card costs 1 ₽. It is valid for 12 days."))
        })
        AppScreen.clickText(activity, "Issue a card")
        AppScreen.clickText(activity, "Faster payments")
        AppScreen.clickText(activity, "Pay 1 ₽")
        assertTrue(AppScreen.describe(activity), AppScreen.runUntil {
            AppScreen.fragments(activity).any { it is VirtualCardPayFragment } && "Waiting for payment" in AppScreen.texts(activity)
        })
        val page = AppScreen.fragments(activity).filterIsInstance<VirtualCardPayFragment>().single()
        val url = shadowOf(page.webView).lastLoadedUrl
        assertTrue(url, url.startsWith(TestBackend.server.baseUrl() + "pay/"))

        assertEquals(302, TopUp.pay(page.webView!!, "pan=4111111111111111&expdate=12/30"))
        activity.onBackPressed()
        activity.onBackPressed()
        assertTrue(AppScreen.describe(activity), AppScreen.runUntil(60_000) {
            AppScreen.fragments(activity).none { it is VirtualCardPayFragment } && "Check balance" in AppScreen.texts(activity)
        })

        // J59: the profile's list of virtual cards holds it.
        val number = AppScreen.texts(activity).single { it.matches(Regex("\\d{3} \\d{3} \\d{3} \\d")) }
        AppScreen.menu(activity, "Profile")
        AppScreen.clickText(activity, "Virtual cards")
        assertTrue(AppScreen.describe(activity), AppScreen.runUntil {
            AppScreen.fragments(activity).any { it is VirtualCardsFragment } && number in AppScreen.texts(activity)
        })

        // J60: its full-mode icon opens the virtual card settings.
        activity.findViewById<Toolbar>(R.id.mainToolbar).menu.findItem(R.id.fullmodeIconMenu).actionView!!.performClick()
        assertTrue(AppScreen.describe(activity), AppScreen.runUntil { AppScreen.fragments(activity).any { it is VirtualCardsSettingsFragment } })
    }
}
