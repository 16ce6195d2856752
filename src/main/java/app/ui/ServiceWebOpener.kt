/*
 * Shows a service's URL in a WebServiceFragment inside the services fragment's child container,
 * then switches the toolbar to the service name with an up arrow. Any exception aborts silently.
 */
package app.ui

import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity
import ru.cyvezo.transport.api.models.service.ServiceItem

fun openServiceWeb(item: ServiceItem, fragment: ServicesFragment) {
    try {
        // A null url throws here, before prepareWebView runs, so nothing on screen changes.
        item.url!!
        fragment.prepareWebView()
        val web = item.url!!
        val filterIds = fragment.webServiceParameters()
        // The reference is kept on the fragment so the web view can be reached later.
        fragment.webViewFragment = WebServiceFragment(web, filterIds)
        with (fragment.childFragmentManager.beginTransaction()) {
            setCustomAnimations(R.anim.fragment_transition_slide_in_top, R.anim.fragment_transition_without_anim)
            replace(androidx.biometric.R.id.content, fragment.webViewFragment!!, "web_service_fragment")
            commit()
        }
        (fragment.activity as NewMainActivity).setHomeAsUpEnabled(true)
        (fragment.activity as NewMainActivity).setToolbar(item.name, null, false, false)
    } catch (e: Exception) {
    }
}
