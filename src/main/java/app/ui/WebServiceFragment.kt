/*
 * Shows a web service page in a WebView, opened with a POST of the given parameters as a form
 * body. Control goes back to the enclosing BaseWebServiceParentFragment when the user closes the
 * page or backs out past its history. onCreateView must run first: it sets up webView, which
 * navigateBack reads, and it enables the options menu whose close icon and home item lead to that
 * exit. Geolocation requests are answered at once from the origin's scheme, without a prompt.
 */
package app.ui

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.GeolocationPermissions
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.ui.adapters.DeeplinkWebViewClient
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import ru.cyvezo.transport.R
import java.net.URLEncoder

@AndroidEntryPoint
class WebServiceFragment(private val url: String, private val parameters: List<@JvmSuppressWildcards ParametersInfo>): Fragment() {

    private lateinit var webView: WebView
    lateinit var loadView: View

    var geolocationCallback: GeolocationPermissions.Callback? = null

    var filePathCallback: ValueCallback<Array<Uri>>? = null

    var lastUrl: String? = null
    private var firstLaunch: Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val root = inflater.inflate(R.layout.fragment_webservice, container, false)

        loadView = root.findViewById(R.id.loadView)

        webView = root.findViewById(R.id.webView)

        with(webView.settings) {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            allowFileAccess = false
            cacheMode = WebSettings.LOAD_NO_CACHE
            domStorageEnabled = true
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            databaseEnabled = true
        }

        webView.webViewClient = DeeplinkWebViewClient(this)

        // Only an origin whose scheme is https is allowed and remembered; an http or null origin
        // is denied and not retained. The callback is kept in geolocationCallback after it has
        // been answered.
        webView.webChromeClient = object : WebChromeClient() {
            override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
                val isSecureOrigin = origin != null && Uri.parse(origin).scheme.equals("https", ignoreCase = true)
                callback?.invoke(origin, isSecureOrigin, isSecureOrigin)
                geolocationCallback = callback
            }
        }

        // Parameters pass through a map, so a repeated key keeps its last value. Each key and
        // value is URL-encoded, so key a b with value 1&2 becomes a+b=1%262, and an empty list
        // posts an empty body.
        lifecycleScope.launch {
            val postArguments = mutableMapOf<String, String>()
            parameters.forEach { parameter ->
                postArguments[parameter.key] = parameter.value
            }
            val postData = postArguments.entries.joinToString("&") { (key, value) ->
                "${URLEncoder.encode(key, "UTF-8")}=${URLEncoder.encode(value, "UTF-8")}"
            }
            webView.postUrl(url, postData.toByteArray(Charsets.UTF_8))
        }

        // Without this the fragment's onCreateOptionsMenu is not called and the close icon gets no
        // listener.
        setHasOptionsMenu(true)

        return root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.webservice_menu, menu)

        menu.findItem(R.id.closeIconMenu)?.actionView?.setOnClickListener {
            val parent = requireParentFragment() as BaseWebServiceParentFragment
            parent.lifecycleScope.launch { ServicesFragmentUpdater.update(parent) }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val result = super.onOptionsItemSelected(item)
        when (item.itemId) {
            android.R.id.home -> {
                try {
                    val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    // currentFocus may be null, which makes !! throw; the catch lets navigation go
                    // ahead with the keyboard left as it is.
                    imm.hideSoftInputFromWindow(requireActivity().currentFocus!!.windowToken, 0)
                }
                catch (_: Exception) {}
                navigateBack()
            }
        }
        // Returns the superclass result, so this method does not report the home item as consumed.
        return result
    }

    private fun navigateBack() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            val parent = requireParentFragment() as BaseWebServiceParentFragment
            parent.lifecycleScope.launch { ServicesFragmentUpdater.update(parent) }
        }
    }
}
