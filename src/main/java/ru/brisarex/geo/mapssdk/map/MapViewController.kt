package ru.brisarex.geo.mapssdk.map

import ru.brisarex.geo.data.Cluster
import ru.brisarex.geo.data.LatLon
import ru.brisarex.geo.data.LocationSource
import ru.brisarex.geo.data.MapBounds
import ru.brisarex.geo.data.MapError
import ru.brisarex.geo.data.MapLocation
import ru.brisarex.geo.data.MapStyle
import ru.brisarex.geo.data.MarkerEntity
import ru.brisarex.geo.data.OrientationSource
import ru.brisarex.geo.data.ScreenLocation
import ru.brisarex.geo.data.Vector3
import ru.brisarex.geo.mapssdk.currentlocation.marker.MyLocationMarker
import ru.brisarex.geo.mapssdk.error.ErrorDispatcher
import ru.brisarex.geo.mapssdk.eventbus.EventBus
import ru.brisarex.geo.mapssdk.eventbus.LocationEventBus
import ru.brisarex.geo.mapssdk.eventbus.OrientationEventBus

/**
 * The MapController of a MapView: passes the app's calls to the map delegate, hands the location
 * and orientation sources to their buses, and shows the user's position once the map is ready.
 */
internal class MapViewController(
    private val mapDelegate: MapViewDelegate,
    private val locationEventBus: EventBus<MapLocation>,
    private val orientationEventBus: EventBus<Vector3>,
    private val errorDispatcher: ErrorDispatcher,
    private val myLocationMarker: MyLocationMarker
) : MapController {

    private var isCreated = false

    override fun onCreate(onMapReady: () -> Unit) {
        isCreated = true
        mapDelegate.onCreate {
            // The position marker starts listening only on a ready map, and only while the view
            // still lives.
            if (isCreated) {
                myLocationMarker.show()
            }
            onMapReady.invoke()
        }
    }

    override fun onResume() {
        mapDelegate.onResume()
    }

    override fun onPause() {
        mapDelegate.onPause()
    }

    override fun onDestroy() {
        isCreated = false
        myLocationMarker.hide()
        mapDelegate.onDestroy()
    }

    override fun addMarker(marker: MarkerEntity) = mapDelegate.addMarker(marker)

    override fun addMarkers(markers: List<MarkerEntity>) = mapDelegate.addMarkers(markers)

    override fun removeMarker(id: String) = mapDelegate.removeMarker(id)

    override fun removeAllMarkers() = mapDelegate.removeAllMarkers()

    override fun addCluster(cluster: Cluster) = mapDelegate.addCluster(cluster)

    override fun removeCluster(id: String) = mapDelegate.removeCluster(id)

    override fun changeStyle(style: MapStyle) = mapDelegate.changeStyle(style)

    override fun getZoom(): Double? = mapDelegate.getZoom()

    override fun getBearing(): Double? = mapDelegate.getBearing()

    override fun getCenterCoordinates(): LatLon? = mapDelegate.getCenterCoordinates()

    override fun getMapBounds(): MapBounds? = mapDelegate.getMapBounds()

    override fun setZoom(zoom: Float, animate: Boolean) = mapDelegate.setZoom(zoom, animate)

    override fun setCenter(mapLocation: MapLocation, animate: Boolean) =
        mapDelegate.setCenter(mapLocation, animate)

    override fun setCenterWithZoom(mapLocation: MapLocation, zoom: Float, animate: Boolean) =
        mapDelegate.setCenterWithZoom(mapLocation, zoom, animate)

    override fun fitBounds(northWest: LatLon, southEast: LatLon, animate: Boolean) =
        mapDelegate.fitBounds(northWest, southEast, animate)

    override fun setMinMaxZoom(minZoom: Float, maxZoom: Float) = mapDelegate.setMinMaxZoom(minZoom, maxZoom)

    override fun setOnMarkerClickListener(onClickListener: (String, MapLocation) -> Unit) =
        mapDelegate.setOnMarkerClickListener(onClickListener)

    override fun setOnClusterClickListener(onClickListener: (MapLocation) -> Unit) =
        mapDelegate.setOnClusterClickListener(onClickListener)

    override fun setOnMapClickListener(onClickListener: (MapLocation, ScreenLocation) -> Unit) =
        mapDelegate.setOnMapClickListener(onClickListener)

    override fun setOnMapLongClickListener(onClickListener: (MapLocation, ScreenLocation) -> Unit) =
        mapDelegate.setOnMapLongClickListener(onClickListener)

    override fun setLocationSource(locationSource: LocationSource) {
        // The bus activates the source while someone (the position marker, the my-location
        // button) listens for locations.
        (locationEventBus as? LocationEventBus)?.setLocationSource(locationSource)
    }

    override fun setOrientationSource(orientationSource: OrientationSource) {
        (orientationEventBus as? OrientationEventBus)?.setOrientationSource(orientationSource)
    }

    override fun setMapErrorListener(onMapError: (MapError) -> Unit) {
        errorDispatcher.setOuterErrorListener { error: Any? ->
            if (error is MapError) onMapError.invoke(error)
        }
    }
}
