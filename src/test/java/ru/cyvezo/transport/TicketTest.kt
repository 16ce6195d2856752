package ru.cyvezo.transport

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.nfc.NfcAdapter
import android.webkit.WebResourceRequest
import app.common2.AndroidJsInterface
import app.ui.WebServiceFragment2
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.cyvezo.transport.activity.ScanActivity
import java.io.File
import java.util.Base64

/**
 * From home, on a phone with NFC and a camera: "Buy a ticket" opens the scanner in
 * ticket mode, the scanned payment link opens in the ticket page with its return address, and a
 * file that the page hands to its "Android" bridge opens in another app, as its link back to the app does.
 */
@RunWith(RobolectricTestRunner::class)
class TicketTest {
    @Test
    fun aScannedPaymentLinkOpensTheTicketPageWhoseBridgeHandsOnItsFile() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        AppScreen.signUp("ticket@example.com")
        val activity = AppScreen.home()

        AppScreen.clickText(activity, "Buy a ticket")
        val scan = shadowOf(activity).nextStartedActivityForResult
        val scanner = Robolectric.buildActivity(ScanActivity::class.java, scan.intent).setup().get()
        assertEquals(listOf("Scan the QR code to pay for the trip"), AppScreen.texts(scanner))
        // The camera decodes a code: only a payment link (the region's ticket mask) is handed back.
        scanner.handleResult(Result("TICKET-7", null, null, BarcodeFormat.QR_CODE))
        assertTrue(!scanner.isFinishing)
        val link = TestBackend.server.baseUrl() + "ticket/pay?order=7"
        scanner.handleResult(Result(link, null, null, BarcodeFormat.QR_CODE))
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(scanner).resultIntent)

        assertTrue(AppScreen.runUntil { AppScreen.fragments(activity).any { it is WebServiceFragment2 } })
        val page = AppScreen.fragments(activity).filterIsInstance<WebServiceFragment2>().single()
        assertEquals("$link&backUrl=siticard://payment/complete/ticket", shadowOf(page.webView).lastLoadedUrl)

        val ticket = "%PDF-1.4 ticket 7".toByteArray()
        (shadowOf(page.webView).getJavascriptInterface("Android") as AndroidJsInterface).call(Base64.getEncoder().encodeToString(ticket))
        val view = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("application/pdf", view.type)
        assertEquals("ru.cyvezo.transport.fileprovider", view.data!!.authority)
        assertEquals(String(ticket), String(File(app.cacheDir, "web").listFiles()!!.single().readBytes()))

        // A tap on the page's link back to the app opens the app's address, and the page does not load it as well.
        val back = Uri.parse("siticard://payment/complete/ticket")
        assertTrue(shadowOf(page.webView).webViewClient.shouldOverrideUrlLoading(page.webView, object : WebResourceRequest {
            override fun getUrl() = back
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }))
        assertEquals(back, shadowOf(app).nextStartedActivity.data)
    }
}
