package app.ui

import ru.cyvezo.transport.activity.BaseActivity
import ru.cyvezo.transport.api.models.map.MapListItem
import ru.cyvezo.transport.api.models.map.MapTag

/**
 * kind 0 expects a MapTag and any other kind expects a MapListItem, so a wrong type fails the
 * cast.
 */
internal class MapTagClickHandler(
    private val fragment: MapFragment,
    private val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(o: Any?) {
        when (kind) {
            0 -> {
                val item = o as MapTag
                fragment.requireActivity() as BaseActivity
                if (BaseActivity.isPlayServicesAvailable()) {
                    fragment.toggleListMap()
                    // A NullPointerException here is swallowed, and it also skips loadMapObjects,
                    // so nothing is loaded for the tag.
                    try {
                        if (fragment.selectedMarkerItem != null) {
                            fragment.clusterRenderer!!.getMarker(fragment.selectedMarkerItem).setIcon(fragment.markerIcon)
                        }
                        fragment.loadMapObjects(item.lat, item.lng, fragment.defaultZoom, null)
                    } catch (e: NullPointerException) {
                    }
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
