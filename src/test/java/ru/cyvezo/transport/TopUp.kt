package ru.cyvezo.transport

import android.app.Activity
import android.webkit.WebView
import android.widget.EditText
import app.ui.PayWebFragment
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/** The card tab's top-up as the tests walk it: from the balance step to the bank page and back. */
object TopUp {
    /** Top up, a sum of 100, a new bank card, Pay: the bank page that opens. */
    fun toBankPage(activity: Activity): PayWebFragment {
        AppScreen.clickText(activity, "Top up")
        AppScreen.view<EditText>(activity, R.id.paymentEditText).apply { setText("100") }.onEditorAction(6)
        AppScreen.clickText(activity, "Bank card")
        AppScreen.clickText(activity, "Pay")
        assertTrue(AppScreen.runUntil { AppScreen.fragments(activity).any { it is PayWebFragment } })
        return AppScreen.fragments(activity).filterIsInstance<PayWebFragment>().single()
    }

    /** The bank page's [form] sent as its web view sends it: the bank's answer code. */
    fun pay(page: WebView, form: String): Int {
        val post = URL(shadowOf(page).lastLoadedUrl).openConnection() as HttpURLConnection
        post.requestMethod = "POST"
        post.doOutput = true
        post.instanceFollowRedirects = false
        post.outputStream.use { it.write(form.toByteArray()) }
        return post.responseCode
    }

    /** The bank page sends the app its return link. */
    fun backToApp(page: PayWebFragment) {
        shadowOf(page.webView).webViewClient.shouldOverrideUrlLoading(page.webView, "siticard://payment/complete/card")
    }
}
