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

/**
 * What the host app does with a map (MapView.mapController): its lifecycle, content, camera,
 * listeners and the sources of the user's location and orientation.
 */
interface MapController {
    fun onCreate(onMapReady: () -> Unit)
    fun onResume()
    fun onPause()
    fun onDestroy()

    fun addMarker(marker: MarkerEntity)
    fun addMarkers(markers: List<MarkerEntity>)
    fun removeMarker(id: String)
    fun removeAllMarkers()
    fun addCluster(cluster: Cluster)
    fun removeCluster(id: String)
    fun changeStyle(style: MapStyle)

    fun getZoom(): Double?
    fun getBearing(): Double?
    fun getCenterCoordinates(): LatLon?
    fun getMapBounds(): MapBounds?
    fun setZoom(zoom: Float, animate: Boolean)
    fun setCenter(mapLocation: MapLocation, animate: Boolean)
    fun setCenterWithZoom(mapLocation: MapLocation, zoom: Float, animate: Boolean)
    fun fitBounds(northWest: LatLon, southEast: LatLon, animate: Boolean)
    fun setMinMaxZoom(minZoom: Float, maxZoom: Float)

    fun setOnMarkerClickListener(onClickListener: (String, MapLocation) -> Unit)
    fun setOnClusterClickListener(onClickListener: (MapLocation) -> Unit)
    fun setOnMapClickListener(onClickListener: (MapLocation, ScreenLocation) -> Unit)
    fun setOnMapLongClickListener(onClickListener: (MapLocation, ScreenLocation) -> Unit)

    fun setLocationSource(locationSource: LocationSource)
    fun setOrientationSource(orientationSource: OrientationSource)
    fun setMapErrorListener(onMapError: (MapError) -> Unit)
}
