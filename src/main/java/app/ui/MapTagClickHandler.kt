/*
 * Click callback for the map screen, with the action chosen by kind. Kind 0 takes a MapTag. With
 * Play Services available, it toggles between list and map, resets the selected marker's icon, and
 * loads objects around the tag's coordinates at the default zoom; otherwise the activity shows a
 * Play Services error. Any other kind takes a MapListItem, turns autoLoad on and selects that
 * city.
 */
package app.ui

import ru.cyvezo.transport.activity.BaseActivity
import ru.cyvezo.transport.api.models.map.MapListItem
import ru.cyvezo.transport.api.models.map.MapTag

internal class MapTagClickHandler(
    private val fragment: MapFragment,
    private val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(o: Any?) {
        when (kind) {
            0 -> {
                // An argument of another type throws ClassCastException here.
                val item = o as MapTag
                fragment.requireActivity() as BaseActivity
                if (BaseActivity.isPlayServicesAvailable()) {
                    fragment.toggleListMap()
                    // A missing renderer or marker only skips the icon reset; the tag's objects
                    // are still loaded.
                    try {
                        if (fragment.selectedMarkerItem != null) {
                            fragment.clusterRenderer?.getMarker(fragment.selectedMarkerItem)?.setIcon(fragment.markerIcon)
                        }
                    } catch (e: NullPointerException) {
                    }
                    fragment.loadMapObjects(item.lat, item.lng, fragment.defaultZoom, null)
                } else {
                    (fragment.requireActivity() as BaseActivity).showPlayServicesError()
                }
            }
            else -> {
                val item = o as MapListItem
                fragment.autoLoad = true
                fragment.mapViewModel.selectCity(item)
            }
        }
    }
}
