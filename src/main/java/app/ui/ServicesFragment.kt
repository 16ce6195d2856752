package app.ui

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity
import ru.cyvezo.transport.api.models.service.ServiceItem
import ru.cyvezo.transport.fragment.ServicesViewModel

open class ServicesFragment : NewsMenuFragment() {

    val isWebViewVisible: Boolean
        get() = webViewFragment?.isVisible == true

    @JvmField var webViewFragment: WebServiceFragment? = null

    private val viewModel: ServicesViewModel by activityViewModels()

    fun openService(webService: ServiceItem) {
        // Tied to the fragment lifecycle, so the launch is dropped if the fragment is destroyed
        // first.
        lifecycleScope.launch {
            openServiceWeb(webService, this@ServicesFragment)
        }
    }

    open fun setupAppBar() {
        (activity as NewMainActivity).setHomeAsUpEnabled(false)
        (activity as NewMainActivity).updateToolbar(getString(R.string.appBarTitleServices))
    }

    fun onFileChosen(files: Array<Uri>?) {
            // With no visible web view the result is dropped, and the stored callback is not
            // answered.
            if (webViewFragment?.isVisible != true) return

            try {
                // A null files array is passed on as is, which WebView treats as a cancelled
                // choice.
                this.webViewFragment?.filePathCallback?.onReceiveValue(files)
            } catch (_: Exception) {
            }
    }

    fun respondGeolocation(allow: Boolean) {
        // retain is false either way, so the decision lasts for this one request.
        try {
            this.webViewFragment?.apply {
                // Call the geolocationCallback with the result of the permission request
                if (allow) geolocationCallback?.invoke(
                    lastUrl,
                    true,
                    false
                ) else geolocationCallback?.invoke(
                    lastUrl,
                    false,
                    false
                )
            }
        } catch (_: Exception) {
        }
    }
    /** The services model, as the web page opener names it. */
    val viewModel2: ServicesViewModel
        get() = viewModel

    /** Removes a partner page still open over the grid before another one opens. */
    fun prepareWebView() {
        val web = webViewFragment ?: return
        webViewFragment = null
        if (web.isAdded) childFragmentManager.beginTransaction().remove(web).commitAllowingStateLoss()
    }

    /**
     * The form a partner page is opened with: the region and the language of the app, so the
     * partner answers for the user's region in the user's language.
     */
    fun webServiceParameters(): List<ParametersInfo> = listOf(
        ParametersInfo("region", app.common2.SettingsStore.region.toString()),
        ParametersInfo("language", app.common2.DeviceUtils.loadSavedLanguage()),
    )
    /** Set while the partner page is being closed (DismissSheetCoroutine). */
    @JvmField var closing = false

    /** Hides the partner page at once, before it is removed. */
    fun hideWebView() {
        webViewFragment?.view?.visibility = android.view.View.GONE
    }
}
