package ru.cyvezo.transport

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.ui.CardBalanceFragment
import app.ui.CardNumberFragment
import app.ui.OperationFragment
import app.ui.OperationsListFragment
import app.ui.PayErrorFragment
import app.ui.PayWaitingFragment
import app.ui.TripBottomSheetFragment
import app.ui.WriteCardTerminalFragment
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.cyvezo.transport.activity.NewMainActivity
import ru.cyvezo.transport.activity.ScanActivity
import java.time.Duration

/**
 * On a phone without NFC: the card tab asks the card number, shows its balance from
 * the stand-in, and tops it up through the amount, the payment method, the purchase and the bank
 * page; the wait sees the payment through, and the card shows its new balance and its history
 * with the order; the bank card saved on the way is deleted from the profile; a
 * payment the bank declines shows the payment error; an order paid for a MIFARE card waits to
 * be written at a validator.
 * The camera's scanned number, and the card's trips.
 */
@RunWith(RobolectricTestRunner::class)
class CardTest {
    /** A signed-up user [email] on the main screen's card tab. */
    private fun cardTab(email: String): NewMainActivity {
        AppScreen.signUp(email)
        val activity = AppScreen.home()
        activity.navigationBar.selectedItemId = R.id.navigationCard
        AppScreen.run(1000)
        return activity
    }

    private fun balance(activity: NewMainActivity, number: String) {
        AppScreen.view<EditText>(activity, R.id.editCardNumber).setText(number)
        AppScreen.clickText(activity, "Balance")
    }

    /** Taps an icon of the card step's toolbar (history, trips). */
    private fun tapMenu(activity: NewMainActivity, id: Int) {
        AppScreen.run(500)
        listOf(R.id.mainToolbar, R.id.mainBlueToolbar).map { activity.findViewById<Toolbar>(it) }.first { it.isShown }
            .menu.findItem(id).actionView!!.performClick()
        AppScreen.run(1000)
    }

    @Test
    fun aCardEnteredByNumberIsToppedUpThroughTheBankPage() {
        val activity = cardTab("card@example.com")
        balance(activity, "1234567890")
        assertTrue(AppScreen.describe(activity), AppScreen.runUntil { "Wallet: 150.00" in AppScreen.texts(activity) })

        val page = TopUp.toBankPage(activity)
        val url = shadowOf(page.webView).lastLoadedUrl
        assertTrue(url, url.startsWith(TestBackend.server.baseUrl() + "pay/"))

        // Back in the app before paying: the operation waits for its payment.
        TopUp.backToApp(page)
        assertTrue(AppScreen.runUntil { AppScreen.fragments(activity).any { it is PayWaitingFragment } })

        // The bank page's form is sent; the wait reads the operation again.
        assertEquals(302, TopUp.pay(page.webView, "pan=4111111111111111&expdate=12/30&save=1"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13))
        assertTrue(AppScreen.runUntil { AppScreen.fragments(activity).none { it is PayWaitingFragment } })

        balance(activity, "1234567890")
        assertTrue(AppScreen.describe(activity), AppScreen.runUntil { "Wallet: 250.00" in AppScreen.texts(activity) })

        // The card's history holds the paid top-up.
        tapMenu(activity, R.id.historyIconMenu)
        assertTrue(AppScreen.describe(activity), AppScreen.runUntil {
            AppScreen.fragments(activity).any { it is OperationsListFragment } && AppScreen.texts(activity).containsAll(listOf("Top-up", "100 ₽"))
        })
        // The order opens with its state.
        AppScreen.clickText(activity, "Top-up")
        assertTrue(AppScreen.runUntil { AppScreen.fragments(activity).any { it is OperationFragment } && "Completed" in AppScreen.texts(activity) })
        // Back from the order: the card's history again.
        activity.onBackPressed()
        assertTrue(AppScreen.describe(activity), AppScreen.runUntil {
            AppScreen.fragments(activity).run { none { it is OperationFragment } && any { it is OperationsListFragment } }
        })
        // Back on the balance, the next top-up offers the bank card saved on the bank page.
        activity.onBackPressed()
        AppScreen.clickText(activity, "Top up")
        AppScreen.view<EditText>(activity, R.id.paymentEditText).apply { setText("100") }.onEditorAction(6)
        AppScreen.clickText(activity, "Bank card")
        assertTrue(AppScreen.describe(activity), AppScreen.runUntil { "4111 **** **** 1111 " in AppScreen.texts(activity) })

        // The bank card saved on the bank page is a payment method of the profile, and is deleted after the question.
        AppScreen.menu(activity, "Profile")
        AppScreen.clickText(activity, "Payment methods")
        val list = activity.findViewById<RecyclerView>(R.id.paymethodList)
        assertTrue(AppScreen.runUntil { list.childCount == 1 })
        AppScreen.swipe(list.getChildAt(0))
        AppScreen.clickText(activity, "Delete")
        assertTrue(AppScreen.runUntil { list.childCount == 0 })
        assertTrue(TestBackend.server.paymethods("card@example.com").isEmpty())
    }

    /** The card [number] ([wallet] shown) of a new user [email], topped up at the bank page with [form]; back in the app. */
    private fun paidAtBank(email: String, number: String, wallet: String, form: String): NewMainActivity {
        val activity = cardTab(email)
        balance(activity, number)
        assertTrue(AppScreen.runUntil { wallet in AppScreen.texts(activity) })
        val page = TopUp.toBankPage(activity)
        assertEquals(302, TopUp.pay(page.webView, form))
        TopUp.backToApp(page)
        return activity
    }

    @Test
    fun aPaymentTheBankDeclinesShowsThePaymentError() {
        // A card number whose check digit is wrong: the bank declines it and sends the app back.
        val activity = paidAtBank("declined@example.com", "1234567890", "Wallet: 150.00", "pan=4111111111111112&expdate=12/30")
        assertTrue(AppScreen.describe(activity), AppScreen.runUntil {
            AppScreen.fragments(activity).any { it is PayErrorFragment } && "The payment failed" in AppScreen.texts(activity)
        })
        // Closed, the tab asks for a card again.
        AppScreen.view<View>(activity, R.id.closeButton).performClick()
        assertTrue(AppScreen.runUntil { AppScreen.fragments(activity).any { it is CardNumberFragment } })
    }

    @Test
    fun anOrderPaidForAMifareCardIsToBeWrittenAtAValidatorWhereThePhoneCantWriteIt() {
        val activity = paidAtBank("validator@example.com", "2345678901", "Wallet: 42.00", "pan=4111111111111111&expdate=12/30")
        assertTrue(AppScreen.describe(activity), AppScreen.runUntil {
            AppScreen.fragments(activity).any { it is WriteCardTerminalFragment } &&
                "Touch the card to a validator in the transport to write the order." in AppScreen.texts(activity)
        })
        AppScreen.view<View>(activity, R.id.closeButton).performClick()
        assertTrue(AppScreen.runUntil { AppScreen.fragments(activity).any { it is CardNumberFragment } })
    }

    @Test
    fun aScannedCardNumberFillsTheNumberStep() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val activity = cardTab("scan@example.com")
        AppScreen.view<View>(activity, R.id.numberAction).performClick()
        val scan = shadowOf(activity).nextStartedActivityForResult
        val scanner = Robolectric.buildActivity(ScanActivity::class.java, scan.intent).setup().get()
        assertEquals(listOf("Scan the barcode on the transport card"), AppScreen.texts(scanner))
        // Only a code that the region's card mask takes is handed back.
        scanner.handleResult(Result("TICKET-7", null, null, BarcodeFormat.CODE_128))
        assertFalse(scanner.isFinishing)
        scanner.handleResult(Result("1234567890", null, null, BarcodeFormat.CODE_128))
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(scanner).resultIntent)
        assertTrue(AppScreen.runUntil { "123 456 789 0" in AppScreen.texts(activity) })
    }

    @Test
    fun theTripsOfACardOpenFromItsBalanceAndATripOpensItsSheet() {
        val activity = cardTab("trips@example.com")
        balance(activity, "1234567890")
        assertTrue(AppScreen.runUntil { "Wallet: 150.00" in AppScreen.texts(activity) })
        tapMenu(activity, R.id.tripsIconMenu)
        assertTrue(AppScreen.describe(activity), AppScreen.runUntil { AppScreen.texts(activity).containsAll(listOf("Route 12", "Route 3")) })
        AppScreen.clickText(activity, "Route 12")
        assertTrue(AppScreen.describe(activity), AppScreen.runUntil { AppScreen.fragments(activity).any { it is TripBottomSheetFragment } })
    }

    @Test
    fun aNumberOfAnotherLengthOrUnknownToTheServerShowsNoBalance() {
        val activity = cardTab("number@example.com")
        AppScreen.view<EditText>(activity, R.id.editCardNumber).setText("12345")
        AppScreen.run(500)
        assertFalse("Balance" in AppScreen.texts(activity))

        balance(activity, "9999999999")
        assertTrue(AppScreen.runUntil { "The card was not found." in AppScreen.texts(activity) })
        assertTrue(AppScreen.fragments(activity).none { it is CardBalanceFragment })
    }
}
