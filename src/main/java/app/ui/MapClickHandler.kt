/*
 * Runs one of four map actions chosen by the kind fixed at construction. Kind 0 handles a tag:
 * with internet it clears the selection and moves the camera there at zoom 17, otherwise a
 * connection snackbar is shown. Kind 1 animates to a tapped cluster one zoom level closer. Kind 2
 * stores the cluster controller, hooks its listeners to new handlers and starts a reset coroutine,
 * and any other kind selects a city.
 */
package app.ui

import androidx.lifecycle.lifecycleScope
import app.common2.DeviceUtils
import app.flow.ComponentHolder
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import map.clusters.ClickListenerAdapter
import map.clusters.ClusterClickAdapter
import map.clusters.MapClusterController
import map.model.MapLocation2
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.BaseActivity
import ru.cyvezo.transport.api.models.map.MapListItem
import ru.cyvezo.transport.api.models.map.MapTag

class MapClickHandler(private val fragment: MapFragment2, private val kind: Int) : (Any?) -> Any {
    
    override fun invoke(p1: Any?): Any {
        // The argument is cast to the type each kind expects, so pairing a kind with another type
        // throws ClassCastException.
        when (kind) {
            0 -> {
                val tag = p1 as MapTag
                if (DeviceUtils.hasInternetAccess()) {
                    fragment.resetSelection()
                    try {
                        fragment.moveCamera(
                            tag.lat,
                            tag.lng,
                            17f,
                            null
                        )
                    } catch (e: NullPointerException) {
                        
                    }
                } else {
                    (fragment.requireActivity() as BaseActivity).showSnackbar(
                        0,
                        fragment.getString(R.string.snackbarErrorConnection)
                    )
                }
                return Unit
            }
            1 -> {
                val mapLocation = p1 as MapLocation2
                fragment.mapModel?.let {
                    // One level closer than the current zoom, e.g. zoom 12 animates at 13.
                    it.animateTo(
                        mapLocation,
                        (it.mapController.getZoom()?.plus(1))!!.toFloat(),
                        true
                    )
                }
                return Unit
            }
            2 -> {
                fragment.mapModel = p1 as MapClusterController
                // Cluster taps come back into this class as kind 1.
                fragment.mapModel?.mapController?.setOnClusterClickListener(ClusterClickAdapter(2, MapClickHandler(fragment, 1)))
                fragment.mapModel?.mapController?.setOnMarkerClickListener(ClickListenerAdapter(TagSelectLambda(fragment, 0), 1))
                fragment.mapModel?.mapController?.setLocationSource(ComponentHolder().apply { callback = IndexedCallback(fragment, 1) })
                fragment.mapModel?.mapController?.setOnMapClickListener(ClickListenerAdapter(TagSelectLambda(fragment, 1), 0))
                fragment.noNetwork = true
                fragment.lifecycleScope.launch(block = ResetStateCoroutine(fragment, null) as suspend CoroutineScope.() -> Unit)
                return Unit
            }
            else -> {
                val city = p1 as MapListItem
                fragment.initialized = true
                fragment.getMapViewModel().selectCity(city)
                return Unit
            }
        }
    }
}
