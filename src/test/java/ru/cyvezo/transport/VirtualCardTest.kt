package ru.cyvezo.transport

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.common2.SettingsStore
import app.ui.CardBalanceFragment
import app.ui.HomeFragment
import app.ui.OperationsListFragment
import app.ui.PayWebFragment
import app.ui.PersonalDetailsSheet
import app.ui.PersonalEditFragment
import app.ui.VirtualCardFirstBannerBottomSheetDialogFragment
import app.ui.VirtualCardFragment2
import app.ui.VirtualCardPayFragment
import app.ui.VirtualCardRestoreDialogFragment
import app.ui.VirtualCardsFragment
import app.ui.VirtualCardsSettingsFragment
import device.Validator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.cyvezo.transport.activity.CardWidgetConfigureActivity
import ru.cyvezo.transport.activity.CardWidgetShortcutConfigureActivity
import ru.cyvezo.transport.activity.FastPayActivity
import ru.cyvezo.transport.virtualcard.HCEService
import ru.cyvezo.transport.widget.CardShortcutWidget
import ru.cyvezo.transport.widget.CardWidget
import org.robolectric.Shadows.shadowOf

/**
 * On a phone with NFC: from home's "Issue a card", the carousel offers a new card; the banner
 * shows the region's profiles with the price, and the personalised profile paid by faster payments
 * is ordered on the stand-in, whose bank page opens while the carousel shows the card waiting for
 * payment. Once paid, the status work brings the card's data and the carousel shows the card ready
 * to pay with its holder's names, whose photo opens the holder's details, its balance a tap
 * away, where its wallet changes to a paid tariff, as does the profile's list of
 * virtual cards, whose menu opens
 * the card settings. The card's launcher shortcut opens fast pay, where its
 * balance is checked and topped up; a validator is refused by the empty card and paid by
 * the topped-up one. Widgets configured with the card show its balance and open fast pay on
 * it. Removed from the phone, the card is restored from the account; the hourly
 * background update runs while there are cards and is cancelled while there are none. Home
 * greets the holder and shows the card in its strip.
 */
@RunWith(RobolectricTestRunner::class)
class VirtualCardTest {
    @Test
    fun aPaidVirtualCardShowsInTheCarouselAndTheCardListAndPaysAValidatorOnceToppedUpInFastPay() {
        AppScreen.nfcPhone()
        AppScreen.signUp("virtual@example.com")
        val activity = AppScreen.home()
        // The holder's names, which a personalised card carries.
        AppScreen.menu(activity, "Profile")
        AppScreen.clickText(activity, "First name")
        assertTrue(AppScreen.runUntil { AppScreen.fragments(activity).filterIsInstance<PersonalEditFragment>().any { it.personalEditViewModel.phoneError.value == false } })
        for ((id, name) in listOf(R.id.editFirstName to "Anna", R.id.editSecondName to "Petrova")) {
            AppScreen.view<EditText>(activity, id).apply { requestFocus(); shadowOf(activity).setCurrentFocus(this); setText(name) }
        }
        AppScreen.clickText(activity, "Save")
        AppScreen.menu(activity, "Home")
        AppScreen.clickText(activity, "Issue a card")
        AppScreen.clickText(activity, "Add a virtual card")
        assertTrue(AppScreen.describe(activity), AppScreen.runUntil {
            AppScreen.texts(activity).containsAll(listOf("Standard", "Student", "The card costs 1 ₽. It is valid for 12 days."))
        })
        AppScreen.fragments(activity).filterIsInstance<VirtualCardFirstBannerBottomSheetDialogFragment>().single().cardScroller.currentItem = 1
        assertTrue(AppScreen.describe(activity), AppScreen.runUntil { AppScreen.texts(activity).any { it.startsWith("The card costs 0") } })
        AppScreen.clickText(activity, "Issue a card")
        AppScreen.clickText(activity, "Faster payments")
        AppScreen.clickText(activity, "Pay 0.5 ₽")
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

        // The hourly background update of the cards is scheduled, and its first run is made.
        fun lastBackgroundRun() = SettingsStore.getLong("settings", "virtual-card-last-background-check")
        assertEquals(WorkInfo.State.ENQUEUED, WorkManager.getInstance(activity).getWorkInfosByTag("virtual-card-background-update").get().single().state)
        assertTrue(AppScreen.runUntil { lastBackgroundRun() > 0 })

        // The personalised card's photo opens its holder's details.
        AppScreen.view<View>(activity, R.id.PCardImage).performClick()
        assertTrue(AppScreen.describe(activity), AppScreen.runUntil { AppScreen.texts(activity).any { it.trim() == "Petrova Anna" } })
        AppScreen.fragments(activity).filterIsInstance<PersonalDetailsSheet>().single().dismiss()

        val number = AppScreen.texts(activity).single { it.matches(Regex("\\d{3} \\d{3} \\d{3} \\d")) }
        // Its balance, checked with the server, opens in the card tab.
        AppScreen.clickText(activity, "Check balance")
        assertTrue(AppScreen.describe(activity), AppScreen.runUntil {
            AppScreen.fragments(activity).any { it is CardBalanceFragment } && "Wallet: 0.00" in AppScreen.texts(activity)
        })

        // The card's wallet changes to the region's tariff, at its fixed price paid at the bank.
        AppScreen.clickText(activity, "Change")
        assertTrue(AppScreen.describe(activity), AppScreen.runUntil { AppScreen.texts(activity).containsAll(listOf("Unlimited day", "150 ₽")) })
        AppScreen.clickText(activity, "Choose")
        AppScreen.view<EditText>(activity, R.id.paymentEditText).onEditorAction(6)
        AppScreen.clickText(activity, "Bank card")
        AppScreen.clickText(activity, "Pay")
        assertTrue(AppScreen.describe(activity), AppScreen.runUntil { AppScreen.fragments(activity).any { it is PayWebFragment } })
        val tariffPage = AppScreen.fragments(activity).filterIsInstance<PayWebFragment>().single()
        assertEquals(302, TopUp.pay(tariffPage.webView, "pan=4111111111111111&expdate=12/30"))
        TopUp.backToApp(tariffPage)
        // Done, the card tab shows the virtual cards again; the card's check reads its tariff.
        assertTrue(AppScreen.runUntil { AppScreen.fragments(activity).any { it is VirtualCardFragment2 } && "Check balance" in AppScreen.texts(activity) })
        AppScreen.clickText(activity, "Check balance")
        assertTrue(AppScreen.describe(activity), AppScreen.runUntil { "Wallet: 0.00, Unlimited day" in AppScreen.texts(activity) })

        // The profile's list of virtual cards holds it.
        AppScreen.menu(activity, "Profile")
        AppScreen.clickText(activity, "Virtual cards")
        assertTrue(AppScreen.describe(activity), AppScreen.runUntil {
            AppScreen.fragments(activity).any { it is VirtualCardsFragment } && number in AppScreen.texts(activity)
        })

        // Its full-mode icon opens the virtual card settings.
        activity.findViewById<Toolbar>(R.id.mainToolbar).menu.findItem(R.id.fullmodeIconMenu).actionView!!.performClick()
        assertTrue(AppScreen.describe(activity), AppScreen.runUntil { AppScreen.fragments(activity).any { it is VirtualCardsSettingsFragment } })

        // The launcher has a shortcut to the card; it opens fast pay on the card, whose
        // balance is checked with the server.
        val shortcut = ShortcutManagerCompat.getDynamicShortcuts(activity).single()
        assertEquals(number.replace(" ", ""), shortcut.shortLabel)
        val fastPay = Robolectric.buildActivity(FastPayActivity::class.java, shortcut.intent).setup()
        val fast = fastPay.get()
        assertTrue(AppScreen.describe(fast), AppScreen.runUntil { number in AppScreen.texts(fast) && "Check balance" in AppScreen.texts(fast) })
        AppScreen.clickText(fast, "Check balance")
        assertTrue(AppScreen.describe(fast), AppScreen.runUntil {
            AppScreen.fragments(fast).any { it is CardBalanceFragment } && "Wallet: 0.00, Unlimited day" in AppScreen.texts(fast)
        })

        // A validator reads the card from the phone; with nothing on it, the trip is refused.
        val validator = Validator(4500)
        assertNull(validator.pay(Robolectric.setupService(HCEService::class.java)))

        // A top-up paid at the bank page is written to the card, which then pays the trip.
        AppScreen.clickText(fast, "Top up")
        AppScreen.view<EditText>(fast, R.id.paymentEditText).apply { setText("100") }.onEditorAction(6)
        AppScreen.clickText(fast, "Pay")
        assertTrue(AppScreen.describe(fast), AppScreen.runUntil { AppScreen.fragments(fast).any { it is PayWebFragment } })
        val bank = AppScreen.fragments(fast).filterIsInstance<PayWebFragment>().single()
        assertEquals(302, TopUp.pay(bank.webView, "pan=4111111111111111&expdate=12/30"))
        TopUp.backToApp(bank)
        assertTrue(AppScreen.describe(fast), AppScreen.runUntil { "Wallet: 100.00, Unlimited day" in AppScreen.texts(fast) })
        assertEquals(5500, validator.pay(Robolectric.setupService(HCEService::class.java)))
        // The card's history is open when the phone is turned on its side: fast pay is built
        // anew and starts on the card again.
        AppScreen.run(500)
        listOf(R.id.mainToolbar, R.id.mainBlueToolbar).map { fast.findViewById<Toolbar>(it) }.first { it.isShown }
            .menu.findItem(R.id.historyIconMenu).actionView!!.performClick()
        assertTrue(AppScreen.describe(fast), AppScreen.runUntil { AppScreen.fragments(fast).any { it is OperationsListFragment } })
        val turned = fastPay.recreate().get()
        assertTrue(AppScreen.describe(turned), AppScreen.runUntil { number in AppScreen.texts(turned) && "Check balance" in AppScreen.texts(turned) })

        // The launcher places a widget (ids 1, 2) and asks the app to configure it with
        // the card: the balance widget shows the balance, the shortcut widget the number's end
        // and opens fast pay on the card.
        fun configure(activityClass: Class<out Activity>, provider: Class<out AppWidgetProvider>, layout: Int, id: Int): View {
            val configure = Robolectric.buildActivity(activityClass, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get()
            val widgets = shadowOf(AppWidgetManager.getInstance(configure))
            assertEquals(id, widgets.createWidget(provider, layout))
            // The host's first update of the new widget runs in the background (CardWidget.onUpdate)
            // and draws through Robolectric's widget host, which is not thread-safe: the user
            // chooses after it.
            AppScreen.run(1000)
            assertTrue(AppScreen.describe(configure), AppScreen.runUntil { number in AppScreen.texts(configure) })
            AppScreen.view<View>(configure, R.id.clicker).performClick()
            // The choice is saved off the main thread (the card's profile is read there).
            AppScreen.runUntil { shadowOf(configure).resultCode == Activity.RESULT_OK }
            assertEquals(AppScreen.describe(configure), Activity.RESULT_OK, shadowOf(configure).resultCode)
            return widgets.getViewFor(id)
        }
        fun texts(view: View): List<String> =
            if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else listOfNotNull((view as? TextView)?.text?.toString())
        assertTrue("Wallet: 100.00, Unlimited day" in texts(configure(CardWidgetConfigureActivity::class.java, CardWidget::class.java, R.layout.widget_card, 1)))
        val tile = configure(CardWidgetShortcutConfigureActivity::class.java, CardShortcutWidget::class.java, R.layout.widget_card_shortcut, 2)
        assertEquals(listOf("•••• " + number.takeLast(5).replace(" ", "")), texts(tile))
        tile.performClick()
        assertEquals(shortcut.intent.getStringExtra("shortcut"), shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.getStringExtra("shortcut"))

        // Swiped off the list and removed from the phone, the card stays the account's, to
        // restore; its restore button's sheet brings it back onto the phone.
        activity.onBackPressed()
        val cards = AppScreen.view<RecyclerView>(activity, R.id.cardsList)
        AppScreen.swipe(cards.getChildAt(0))
        // The card leaves the phone only: the question says what stays.
        assertTrue(AppScreen.texts(activity).any { "stays on your account with its balance and passes" in it })
        AppScreen.clickText(activity, "Remove")
        assertTrue(AppScreen.describe(activity), AppScreen.runUntil { "The card can be restored" in AppScreen.texts(activity) })
        // With no card left, the background update is cancelled and its record cleared.
        assertTrue(AppScreen.runUntil { lastBackgroundRun() == 0L })
        cards.getChildAt(1).findViewById<View>(R.id.controlFlag).performClick()
        AppScreen.clickText(activity, "Restore the card")
        assertTrue(AppScreen.describe(activity), AppScreen.runUntil(60_000) {
            AppScreen.fragments(activity).none { it is VirtualCardRestoreDialogFragment } &&
                AppScreen.texts(activity).containsAll(listOf(number, "Student")) && "The card can be restored" !in AppScreen.texts(activity)
        })
        assertTrue(AppScreen.runUntil { lastBackgroundRun() > 0 })

        // Home greets the holder and its virtual card strip shows the card.
        activity.navigationBar.selectedItemId = R.id.navigationHome
        assertTrue(AppScreen.describe(activity), AppScreen.runUntil {
            AppScreen.fragments(activity).any { it is HomeFragment } && AppScreen.texts(activity).containsAll(listOf("Anna Petrova", number))
        })
    }
}
