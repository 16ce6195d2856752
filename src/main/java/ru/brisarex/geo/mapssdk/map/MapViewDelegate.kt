package ru.brisarex.geo.mapssdk.map

import ru.brisarex.geo.data.Cluster
import ru.brisarex.geo.data.LatLon
import ru.brisarex.geo.data.MapBounds
import ru.brisarex.geo.data.MapCameraOptions
import ru.brisarex.geo.data.MapCommonEvent
import ru.brisarex.geo.data.MapLocation
import ru.brisarex.geo.data.MapStyle
import ru.brisarex.geo.data.MarkerEntity
import ru.brisarex.geo.data.ScreenLocation
import ru.brisarex.geo.data.layers.Layer
import ru.brisarex.geo.data.layers.MapDataSource
import ru.brisarex.geo.mapssdk.map.event.MapViewEvent

/**
 * The view that draws the map (MapWebViewDelegate): camera, markers, clusters, sources and layers,
 * the user's position, and the map's events. Controllers and the app reach the map through it.
 */
interface MapViewDelegate {
    val isDragPanEnabled: Boolean
    val isZoomRotateEnabled: Boolean

    fun getBearing(): Double?
    fun getMapScale(): Double?
    fun getZoom(): Double?
    fun getCenterCoordinates(): LatLon?
    fun getMapBounds(): MapBounds?
    fun isMyPositionVisible(): Boolean

    fun onCreate(onMapReady: () -> Unit)
    fun onResume()
    fun onPause()
    fun onDestroy()

    fun addMarkers(markers: List<MarkerEntity>)
    fun addMarker(marker: MarkerEntity)
    fun moveMarker(id: String, location: MapLocation, animate: Boolean, duration: Double)
    fun removeMarker(id: String)
    fun removeAllMarkers()
    fun showPopUp(markerId: String, content: String)
    fun hidePopUp(markerId: String)

    fun addCluster(cluster: Cluster)
    fun removeCluster(id: String)

    fun addLayer(layer: Layer)
    fun removeLayer(layerId: String)
    fun addMapDataSource(mapDataSource: MapDataSource)
    fun removeSource(sourceId: String)
    fun addSourcesAndLayers(sources: List<MapDataSource>, layers: List<Layer>)
    fun changeStyle(style: MapStyle)

    fun enableDragPan(enabled: Boolean)
    fun enableZoomRotate(enabled: Boolean)
    fun fitBounds(northWest: LatLon, southEast: LatLon, animate: Boolean)
    fun flyTo(latLon: LatLon, animate: Boolean, duration: Int?, cameraOptions: MapCameraOptions)
    fun followBearing(isFollowBearing: Boolean)
    fun followLocation(isFollowLocation: Boolean)
    fun setBearing(bearing: Float, animate: Boolean)
    fun setCenter(mapLocation: MapLocation, animate: Boolean)
    fun setCenterWithZoom(mapLocation: MapLocation, zoom: Float, animate: Boolean)
    fun setZoom(zoom: Float, animate: Boolean)
    fun zoomIn(delta: Float, animated: Boolean)
    fun zoomOut(delta: Float, animated: Boolean)
    fun setMinMaxZoom(minZoom: Float, maxZoom: Float)
    fun setPadding(top: Double, left: Double, bottom: Double, right: Double, animate: Boolean)
    fun setNextPadding(top: Double, left: Double, bottom: Double, right: Double)

    fun getCoordinates(point: ScreenLocation, onResult: (ScreenLocation, MapLocation) -> Unit)
    fun getScreenCoordinates(latLon: LatLon, onResult: (LatLon, ScreenLocation) -> Unit)

    fun setCurrentLocation(mapLocation: MapLocation)
    fun setCurrentLocationHidden(hidden: Boolean)
    fun getCurrentLocationMarkerColor(): String
    fun setCurrentLocationMarkerColor(hex: String)
    fun setMyPositionIcon()
    fun setDriveMode(enabled: Boolean)

    fun setOnClusterClickListener(onCLickListener: (MapLocation) -> Unit)
    fun removeClusterClickListener()
    fun setOnMapClickListener(onCLickListener: (MapLocation, ScreenLocation) -> Unit)
    fun removeMapClickListener()
    fun setOnMapLongClickListener(onCLickListener: (MapLocation, ScreenLocation) -> Unit)
    fun removeMapLongClickListener()
    fun setOnMarkerClickListener(onCLickListener: (String, MapLocation) -> Unit)
    fun removeMarkerClickListener()
    fun setOnMapMoveListener(onMoveListener: (MapLocation, Double?, MapBounds?) -> Unit)
    fun removeOnMapMoveListener()
    fun setOnZoomChangedListener(listener: (Double, Double) -> Unit)
    fun removeZoomChangedListener()
    fun setMapCommonEventsListener(listener: (MapCommonEvent) -> Unit)
    fun removeMapCommonEventsListener()

    fun subscribe(onEvent: (MapViewEvent) -> Unit)
    fun unsubscribe(onEvent: (MapViewEvent) -> Unit)
}
