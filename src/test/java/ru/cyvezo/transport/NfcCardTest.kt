package ru.cyvezo.transport

import app.ui.CardNfcFragment
import app.ui.NfcCardFragment
import device.MifareClassicCard
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.cyvezo.transport.activity.NewMainActivity

/**
 * On a phone with NFC: the card tab waits for a card; a MIFARE card held to the phone (the card
 * stand-in, issued with the backend stand-in's keys and images) is read sector by sector and its
 * balance shown. A top-up paid at the bank page waits for the card and is written to it when
 * it is held to the phone (the sector's sync); the balance shows its completion sheet.
 */
@RunWith(RobolectricTestRunner::class)
class NfcCardTest {
    /** The physical card [number] of region 1 as its issuer wrote it. */
    private fun issued(number: String): MifareClassicCard {
        val server = TestBackend.server
        val uid = server.cardUid(1, number)
        return MifareClassicCard(uid).apply {
            for (sector in 1..2) personalise(sector, server.cardKey(0, uid, sector), server.cardImage(1, number, sector))
        }
    }

    @Test
    fun aCardHeldToThePhoneShowsItsBalanceAndIsWrittenAfterATopUp() {
        AppScreen.nfcPhone()
        AppScreen.signUp("nfc@example.com")
        val activity = AppScreen.home()
        activity.navigationBar.selectedItemId = R.id.navigationCard
        AppScreen.run(1000)
        assertTrue(AppScreen.describe(activity), AppScreen.fragments(activity).any { it is CardNfcFragment })

        val card = issued("2345678901")
        AppScreen.controller.newIntent(card.intent())
        assertTrue(AppScreen.describe(activity), AppScreen.runUntil { "Wallet: 42.00" in AppScreen.texts(activity) })

        // A top-up paid at the bank page waits for the card, and is written to it when it is held to the phone again.
        val page = TopUp.toBankPage(activity)
        assertEquals(302, TopUp.pay(page.webView, "pan=4111111111111111&expdate=12/30"))
        TopUp.backToApp(page)
        assertTrue(AppScreen.describe(activity), AppScreen.runUntil { AppScreen.fragments(activity).any { it is NfcCardFragment } })
        AppScreen.controller.newIntent(card.intent())
        assertTrue(AppScreen.describe(activity), AppScreen.runUntil {
            AppScreen.texts(activity).containsAll(listOf("Wallet: 142.00", "Card updated", "Order No. 1 has been written to the card."))
        })
        assertArrayEquals(TestBackend.server.cardImage(1, "2345678901", 1), card.sector(1))
    }

    /** The app opened by an "operation ready" notification (its card and order) says so on the card tab. */
    @Test
    fun theOperationReadyNotificationIsShownOnTheCardTab() {
        AppScreen.nfcPhone()
        AppScreen.signUp("ready@example.com")
        AppScreen.home().finish()
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.putExtra("number", "2345678901").putExtra("oid", "7")
        val activity = Robolectric.buildActivity(NewMainActivity::class.java, intent).setup().get()
        assertTrue(AppScreen.describe(activity), AppScreen.runUntil(20_000) {
            "Order 7 for card 234 567 890 1 is ready to be written to the card." in AppScreen.texts(activity)
        })
    }
}
