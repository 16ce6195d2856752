package app.ui.adapters

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import app.ui.PayWebFragment

/**
 * The WebView client of the app's web screens (about page, news article, partner web service,
 * bank payment pages). Links that are not web pages (the app's own deep links, tel:, mailto:,
 * store links) go to the system, which hands the app's deep links back to the main activity.
 * Web links stay in the WebView, except on local documents (pages loaded from the app's assets,
 * such as an article or the about text) and with [kind] 1 (the about page), where a tapped web
 * link opens in the browser. [kind] 0 (the default) and 2 (virtual card payment) keep web
 * navigation inside the screen.
 */
class DeeplinkWebViewClient(
    private val fragment: Fragment,
    private val kind: Int = 0,
) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
        handle(view, request.url)

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean =
        handle(view, Uri.parse(url))

    private fun handle(view: WebView, uri: Uri): Boolean {
        val scheme = uri.scheme?.lowercase()
        val isWeb = scheme == "http" || scheme == "https"
        if (scheme == "about" || scheme == "file" || scheme == "data") return false
        if (fragment is PayWebFragment && scheme == "siticard") {
            // The bank page hands the payment back to the app: the operation is read again.
            fragment.sharedViewModel.loadCardInfo()
            return true
        }
        if (isWeb) {
            val localDocument = view.url?.startsWith("file:///android_asset/") ?: true
            if (kind != 1 && !localDocument) return false
        }
        val context = fragment.context ?: view.context
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            // No application opens this link; the page stays as it is.
        }
        return true
    }
}
