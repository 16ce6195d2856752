package ru.cyvezo.transport

import android.webkit.WebView
import app.ui.WebServiceFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

/** Robolectric's web view keeps the loaded URLs only; this one also keeps what is POSTed into it. */
@Implements(WebView::class)
class PostingWebView : ShadowWebView() {
    @Implementation
    fun postUrl(url: String, postData: ByteArray) {
        posted = url to String(postData)
    }

    companion object {
        var posted: Pair<String, String>? = null
    }
}

/** From the main screen: the services tab lists the stand-in's services, and one opens its partner page (POSTed). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PostingWebView::class])
class ServicesTest {
    @Test
    fun aServiceOpensItsPartnerPageWithTheFormData() {
        AppScreen.signUp("services@example.com")
        val activity = AppScreen.home()
        activity.navigationBar.selectedItemId = R.id.navigationServices
        assertTrue(AppScreen.describe(activity), AppScreen.runUntil { AppScreen.texts(activity).containsAll(listOf("Parking", "Tickets")) })
        AppScreen.clickText(activity, "Parking")
        assertTrue(AppScreen.runUntil { AppScreen.fragments(activity).any { it is WebServiceFragment } && PostingWebView.posted != null })
        assertEquals("http://localhost/services/parking", PostingWebView.posted!!.first)
    }
}
