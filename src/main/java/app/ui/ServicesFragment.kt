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

    var webViewFragment: WebServiceFragment? = null

    private val viewModel: ServicesViewModel by activityViewModels()

    fun openService(webService: ServiceItem) {
        // Tied to the fragment lifecycle, so the launch is dropped if the fragment is destroyed
        // first.
        lifecycleScope.launch {
            val intent = Intent(requireContext(), ActivityServiceWeb::class.java).apply {
                putExtra("service", webService)
            }
            startActivity(intent)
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
}
