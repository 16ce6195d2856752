/*
 * Handles web page requests for geolocation and file choosing through the WebServiceFragment and
 * its NewMainActivity. A geolocation prompt is granted at once when fine location is already
 * allowed. Otherwise the origin and callback are stored on the fragment and a permission request
 * starts; ServicesFragment.respondGeolocation later answers from those fields. A file chooser
 * stores its callback on the fragment and asks the activity to open the file picker, whose result
 * comes back through that callback.
 */
package app.ui

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.webkit.GeolocationPermissions
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.core.AppCore
import ru.cyvezo.transport.App
import ru.cyvezo.transport.activity.NewMainActivity

class WebViewChromeClient(
    private val fragment: WebServiceFragment
) : WebChromeClient() {

    override fun onGeolocationPermissionsShowPrompt(origin: String,
        callback: GeolocationPermissions.Callback
    ) {
        // Any prompt stored by an earlier request is dropped first, so a granted prompt leaves
        // nothing for a later permission result to answer.
        fragment.apply {
            lastUrl = null
            geolocationCallback = null
        }
        when {
            ContextCompat.checkSelfPermission(
                    AppCore.getAppContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED -> {
                // Keep the prompt so it can be answered once the permission result arrives
                fragment.lastUrl = origin
                fragment.geolocationCallback = callback
                ActivityCompat.requestPermissions(
                        App.currentActivity!!,
                        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                        (fragment.activity as NewMainActivity).permissionRequestCode
                )
            }

            else -> {
                // The last argument, false, means the grant is not remembered beyond this prompt.
                callback.invoke(origin, true, false)
            }
        }
    }

    override fun onShowFileChooser(webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean {
        fragment.apply {
            super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
            try {
                // Any earlier chooser still waiting is cancelled with a null answer before its
                // callback is replaced.
                if (fragment.filePathCallback != null) {
                    fragment.filePathCallback
                            ?.onReceiveValue(null)
                }
            } catch (_: Exception) {
            }
            fragment.filePathCallback = filePathCallback
            try {
               (this@WebViewChromeClient.fragment
                       .requireActivity() as NewMainActivity).openFilePicker()
            } catch (_: Exception) {
            }
        }

        // Returning true tells the WebView the chooser is handled, so the stored callback must be
        // answered later.
        return true
    }
}
