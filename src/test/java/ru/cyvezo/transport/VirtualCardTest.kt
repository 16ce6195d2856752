package ru.cyvezo.transport

import app.ui.VirtualCardPayFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * J61 as far as it runs: from home's "Issue a card", the carousel offers a new card; the banner
 * shows the region's profiles with the price, and a profile paid by faster payments is ordered on
 * the stand-in, whose bank page opens while the carousel shows the card waiting for payment.
 */
@RunWith(RobolectricTestRunner::class)
class VirtualCardTest {
    @Test
    fun aNewVirtualCardIsOrderedAndItsBankPageOpens() {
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
    }
}
