package ru.brisarex.geo.mapssdk.currentlocation.marker

import ru.brisarex.geo.data.MapLocation
import ru.brisarex.geo.data.Vector3
import ru.brisarex.geo.mapssdk.currentlocation.MyLocationBtnEventBus
import ru.brisarex.geo.mapssdk.eventbus.EventBus
import ru.brisarex.geo.mapssdk.map.MapViewDelegate

/**
 * Draws the user's position on the map: while shown it listens to the location bus (which starts
 * the app's location source) and moves the marker to each known location.
 */
internal class MyLocationMarkerImpl(
    private val locationBtnEventBus: MyLocationBtnEventBus,
    private val locationEventBus: EventBus<MapLocation>,
    private val mapDelegate: MapViewDelegate,
    private val orientationEventBus: EventBus<Vector3>
) : MyLocationMarker {

    private var shown = false

    private val onLocation: (MapLocation) -> Unit = { location ->
        // A location without coordinates (the bus's EMPTY, a source with no fix) draws nothing.
        if (shown && location.latitude != null && location.longitude != null) {
            if (!mapDelegate.isMyPositionVisible()) {
                mapDelegate.setMyPositionIcon()
            }
            mapDelegate.setCurrentLocationHidden(false)
            mapDelegate.setCurrentLocation(location)
        }
    }

    override fun show() {
        if (shown) return
        shown = true
        locationEventBus.subscribe(onLocation)
    }

    override fun hide() {
        if (!shown) return
        shown = false
        locationEventBus.unsubscribe(onLocation)
        mapDelegate.setCurrentLocationHidden(true)
    }
}
