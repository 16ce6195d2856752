/*
 * Shows the about text in a WebView inside this fragment. onCreateView fetches the text for the
 * saved language and wraps it with WebViewHelper's HTML formatting. It loads the result with links
 * routed through DeeplinkWebViewClient, then asks the host activity to refresh user data and turns
 * on the options menu.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.activityViewModels
import app.common2.DeviceUtils as LanguageStore
import app.ui.adapters.DeeplinkWebViewClient
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity
import ru.cyvezo.transport.fragment.InfoViewModel
import ru.cyvezo.transport.fragment.ServicesViewModel
import ru.cyvezo.transport.utils.WebViewHelper

class InfoFragment : ComponentFragment() {

    lateinit var webView: WebView
            private val infoViewModel: InfoViewModel by activityViewModels()
                private val servicesViewModel: ServicesViewModel by activityViewModels()

        override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            super.onCreateView(inflater, container, savedInstanceState)

            // Inflate the layout for this fragment
            val thisView = inflater.inflate(R.layout.fragment_about, container, false)
            webView = thisView.findViewById(R.id.webView)
            webView.setWebViewClient(DeeplinkWebViewClient(this, 1))

            webView.settings.defaultFontSize = 15
            // If the text can't be fetched, an empty string is formatted instead, so the page
            // still loads.
            val doc = WebViewHelper.INSTANCE.formatHtmlData(try {
                app.news.sync.InfoController.getAboutText(
                    LanguageStore.loadSavedLanguage()
                )
            }
            catch (e: Exception) { "" })
            // With the asset folder as base URL, relative references in the HTML resolve to files
            // under the app's assets.
            webView.loadDataWithBaseURL(
                "file:///android_asset/",
                doc,
                "text/html",
                "UTF-8",
                null
            )
            (activity as NewMainActivity).refreshUserData()

            setHasOptionsMenu(true)

            return thisView
        }

    }
