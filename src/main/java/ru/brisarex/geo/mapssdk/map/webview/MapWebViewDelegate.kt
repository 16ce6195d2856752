/*
 * Implements the map view on the MapWebView base: each public map operation becomes a JS command
 * object sent through runJsCommand, and events from the page arrive on webViewEventBus and are
 * handled in onMapEvent. Marker images, clusters and bulk source/layer lists are first converted
 * through asyncRunner, and only the success callback sends the command; failures go to
 * errorDispatcher and the logger. Added data sources, layers and clusters are also kept here so
 * they can be re-added when a StyleLoaded event comes after AllResourcesLoaded. The latest Move,
 * Zoom and Rotate events answer the getters, and every event then reaches the external listeners.
 * onCreate must run first, because it subscribes onMapEvent and builds the gesture detector that
 * onTouchEvent uses.
 */
package ru.brisarex.geo.mapssdk.map.webview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.core.view.GestureDetectorCompat
import ru.brisarex.geo.data.BitmapSrc
import ru.brisarex.geo.data.Cluster
import ru.brisarex.geo.data.ImageAlignment
import ru.brisarex.geo.data.InternalMapError
import ru.brisarex.geo.data.LatLon
import ru.brisarex.geo.data.MapBounds
import ru.brisarex.geo.data.MapCameraOptions
import ru.brisarex.geo.data.MapCommonEvent
import ru.brisarex.geo.data.MapEventType
import ru.brisarex.geo.data.MapLocation
import ru.brisarex.geo.data.MapStyle
import ru.brisarex.geo.data.MarkerEntity
import ru.brisarex.geo.data.MarkerImage
import ru.brisarex.geo.data.PresetSrc
import ru.brisarex.geo.data.ResourceSrc
import ru.brisarex.geo.data.ScreenLocation
import ru.brisarex.geo.data.layers.CircleSource
import ru.brisarex.geo.data.layers.GeojsonSource
import ru.brisarex.geo.data.layers.Layer
import ru.brisarex.geo.data.layers.MapDataSource
import ru.brisarex.geo.data.layers.PolylineSource
import ru.brisarex.geo.mapssdk.IUrlResolver
import ru.brisarex.geo.mapssdk.async.AsyncRunner
import ru.brisarex.geo.mapssdk.error.ErrorDispatcher
import ru.brisarex.geo.mapssdk.eventbus.EventBus
import ru.brisarex.geo.mapssdk.logger.Logger
import ru.brisarex.geo.mapssdk.map.MapViewDelegate
import ru.brisarex.geo.mapssdk.map.event.AllResourcesLoaded
import ru.brisarex.geo.mapssdk.map.event.MapLoad
import ru.brisarex.geo.mapssdk.map.event.MapViewEvent
import ru.brisarex.geo.mapssdk.map.event.Move
import ru.brisarex.geo.mapssdk.map.event.MoveEnd
import ru.brisarex.geo.mapssdk.map.event.MoveStart
import ru.brisarex.geo.mapssdk.map.event.None
import ru.brisarex.geo.mapssdk.map.event.OnClusterClicked
import ru.brisarex.geo.mapssdk.map.event.OnMapClicked
import ru.brisarex.geo.mapssdk.map.event.OnMapLongClicked
import ru.brisarex.geo.mapssdk.map.event.OnMarkerClicked
import ru.brisarex.geo.mapssdk.map.event.Rotate
import ru.brisarex.geo.mapssdk.map.event.RotateEnd
import ru.brisarex.geo.mapssdk.map.event.RotateStart
import ru.brisarex.geo.mapssdk.map.event.StyleLoaded
import ru.brisarex.geo.mapssdk.map.event.Zoom
import ru.brisarex.geo.mapssdk.map.event.ZoomEnd
import ru.brisarex.geo.mapssdk.map.event.ZoomStart
import ru.brisarex.geo.mapssdk.map.webview.js.AddCircleSource
import ru.brisarex.geo.mapssdk.map.webview.js.AddCluster
import ru.brisarex.geo.mapssdk.map.webview.js.AddGeojsonSource
import ru.brisarex.geo.mapssdk.map.webview.js.AddLayer
import ru.brisarex.geo.mapssdk.map.webview.js.AddMarker
import ru.brisarex.geo.mapssdk.map.webview.js.AddPolylineSource
import ru.brisarex.geo.mapssdk.map.webview.js.AddSourcesAndLayers
import ru.brisarex.geo.mapssdk.map.webview.js.ChangeStyle
import ru.brisarex.geo.mapssdk.map.webview.js.EnableDragPan
import ru.brisarex.geo.mapssdk.map.webview.js.EnableZoomRotate
import ru.brisarex.geo.mapssdk.map.webview.js.FitBounds
import ru.brisarex.geo.mapssdk.map.webview.js.FlyTo
import ru.brisarex.geo.mapssdk.map.webview.js.GetCoordinates
import ru.brisarex.geo.mapssdk.map.webview.js.GetScreenCoordinates
import ru.brisarex.geo.mapssdk.map.webview.js.HidePopUp
import ru.brisarex.geo.mapssdk.map.webview.js.MapLongTap
import ru.brisarex.geo.mapssdk.map.webview.js.MoveMarker
import ru.brisarex.geo.mapssdk.map.webview.js.RemoveAllMarkers
import ru.brisarex.geo.mapssdk.map.webview.js.RemoveCluster
import ru.brisarex.geo.mapssdk.map.webview.js.RemoveLayer
import ru.brisarex.geo.mapssdk.map.webview.js.RemoveMarker
import ru.brisarex.geo.mapssdk.map.webview.js.RemoveSource
import ru.brisarex.geo.mapssdk.map.webview.js.SetBearing
import ru.brisarex.geo.mapssdk.map.webview.js.SetCurrentLocation
import ru.brisarex.geo.mapssdk.map.webview.js.SetCurrentLocationHidden
import ru.brisarex.geo.mapssdk.map.webview.js.SetCurrentLocationImage
import ru.brisarex.geo.mapssdk.map.webview.js.SetDriveMode
import ru.brisarex.geo.mapssdk.map.webview.js.SetFollowBearing
import ru.brisarex.geo.mapssdk.map.webview.js.SetFollowLocation
import ru.brisarex.geo.mapssdk.map.webview.js.SetMinMaxZoomLevel
import ru.brisarex.geo.mapssdk.map.webview.js.SetNextPadding
import ru.brisarex.geo.mapssdk.map.webview.js.SetPadding
import ru.brisarex.geo.mapssdk.map.webview.js.SetZoom
import ru.brisarex.geo.mapssdk.map.webview.js.ShowPopUp
import ru.brisarex.geo.mapssdk.map.webview.js.ZoomIn
import ru.brisarex.geo.mapssdk.map.webview.js.ZoomOut
import ru.brisarex.geo.mapssdk.map.webview.utils.MarkersToJsonConverter
import ru.brisarex.geo.mapssdk.map.webview.utils.base64converters.ByteArrayToBase64Converter
import ru.brisarex.geo.mapssdk.map.webview.utils.base64converters.MarkerImageToMapMarkerConverter
import ru.brisarex.geo.mapssdk.mapGlobalConfig

/**
 * The lint check is suppressed because both constructors take collaborators besides Context and
 * AttributeSet, so the view does not have the standard view constructors.
 */
@SuppressLint("ViewConstructor")
internal class MapWebViewDelegate : MapWebView, MapViewDelegate {

    /**
     * Keys of externalListeners; each key holds at most one listener, so setting a listener of the
     * same kind replaces the earlier one.
     */
    sealed class MapEventListener {
        object MapClick : MapEventListener()
        object MapLongClick : MapEventListener()
        object ClusterClick : MapEventListener()
        object MarkerClick : MapEventListener()
        object Zoom : MapEventListener()
        object MapMove : MapEventListener()
        object CommonEventListener : MapEventListener()
    }

    /**
     * Newest event of each kind seen by onMapEvent; copy swaps one field and keeps the other two,
     * so a Zoom event leaves the stored Move and Rotate as they were.
     */
    data class LastMapEventsHolder(
        val move: Move? = null,
        val zoom: Zoom? = null,
        val rotate: Rotate? = null,
    )

    /**
     * Kept copies of what was put on the map, replayed by onMapEvent after a style reload; sources
     * enter this list only once the page confirms them.
     */
    private val mapDataSources = mutableListOf<MapDataSource>()
    private val mapLayers = mutableListOf<Layer>()
    /**
     * Clusters are stored before they are sent, so removeCluster can still find their markers and
     * a style reload can re-add them.
     */
    private val clusters = mutableListOf<Cluster>()

    /**
     * Replaced on each Move, Zoom or Rotate event; the getters below read it and return null until
     * the matching event has arrived.
     */
    private var lastEventsHolder = LastMapEventsHolder()

    /**
     * Starts from the global start options, so calling changeStyle with that same style sends
     * nothing.
     */
    private var currentStyle: MapStyle = mapGlobalConfig.startOptions.style
    private var currentLocation: MapLocation? = null
    /**
     * Answer for getZoom until the first Zoom event arrives.
     */
    private val startZoomLvl: Double = mapGlobalConfig.startOptions.zoomLevel

    /**
     * Set once AllResourcesLoaded arrives and never cleared; until then a StyleLoaded event does
     * not replay the stored data.
     */
    private var allResourcesLoaded = false
    /**
     * Becomes true when setMyPositionIcon runs; no code in this class sets it back to false.
     */
    private var myPositionVisible = false
    /**
     * Colour sent with SetCurrentLocationImage; setCurrentLocationBaseColorHex updates it and
     * resends only on a change.
     */
    private var currentLocationBaseColorHex = "#2688EB"

    /**
     * Last values sent to the page; followBearing and followLocation compare against them so that
     * repeating the same value sends no command.
     */
    private var isFollowBearing: Boolean = false
    private var isFollowLocation: Boolean = false

    /**
     * Records the value last passed to enableDragPan, so the property reports that value rather
     * than asking the page.
     */
    private var _isDragPanEnabled = true
    override val isDragPanEnabled: Boolean get() = _isDragPanEnabled

    private var _isZoomRotateEnabled = true
    override val isZoomRotateEnabled: Boolean get() = _isZoomRotateEnabled

    /**
     * Null until a Rotate event has been seen.
     */
    override fun getBearing(): Double? = lastEventsHolder.rotate?.bearing

    override fun getMapScale(): Double? = lastEventsHolder.zoom?.scale

    /**
     * Falls back to the configured start zoom, so with a start zoom of 10.0 and no Zoom event yet
     * this returns 10.0; in practice it is never null.
     */
    override fun getZoom(): Double? = lastEventsHolder.zoom?.zoom ?: startZoomLvl

    /**
     * Built from the latitude and longitude of the newest Move event; null before any move.
     */
    override fun getCenterCoordinates(): LatLon? {
        return lastEventsHolder.move?.let {
            LatLon(it.lat, it.lon)
        }
    }

    override fun getMapBounds(): MapBounds? {
        return lastEventsHolder.move?.mapBounds
    }

    /**
     * Listeners set from outside; onMapEvent passes every event to each of them, and each lambda
     * keeps only the event types it handles.
     */
    private val externalListeners = mutableMapOf<MapEventListener, (MapViewEvent) -> Unit>()
    override fun isMyPositionVisible(): Boolean {
        return myPositionVisible
    }

    /**
     * Each marker is added on its own through addMarker, so one failing image conversion does not
     * stop the others.
     */
    @SuppressLint("NewApi")
    override fun addMarkers(markers: List<MarkerEntity>) {
        markers.forEach { addMarker(it) }
    }

    /**
     * Sends the marker to the private overload that matches its image source: a bitmap, a resource
     * id or a preset image. All of them convert the image first and then register it.
     */
    override fun addMarker(marker: MarkerEntity) {
        when (val imageSrc = marker.imageSrc) {
            is BitmapSrc -> addMarker(
                marker.id,
                marker.coordinates,
                imageSrc.bitmap,
                marker.alignment
            )

            is ResourceSrc -> addMarker(
                marker.id,
                marker.coordinates,
                imageSrc.resId,
                marker.alignment
            )

            is PresetSrc -> addMarker(
                marker.id,
                marker.coordinates,
                imageSrc.image,
                marker.alignment
            )
        }
    }

    /**
     * Stored before it is sent, so it is kept for replay and removal even if the conversion in
     * addClusterToMap fails.
     */
    override fun addCluster(cluster: Cluster) {
        clusters.add(cluster)
        addClusterToMap(cluster)
    }

    override fun addLayer(layer: Layer) {
        mapLayers.add(layer)
        addLayerToMap(layer)
    }

    /**
     * The source is stored only from the page's result callback; for a CircleSource the stored
     * copy is the GeojsonSource built from the returned GeoJSON.
     */
    override fun addMapDataSource(mapDataSource: MapDataSource) {
        addMapDataSourceToMap(mapDataSource) {
            mapDataSources.add(it)
        }
    }

    /**
     * Both lists are serialised to JSON, turned into bytes and Base64-encoded inside asyncRunner,
     * and one AddSourcesAndLayers command carries both strings; on failure nothing is sent, and
     * the error is reported and logged.
     */
    override fun addSourcesAndLayers(sources: List<MapDataSource>, layers: List<Layer>) {
        data class AddSourcesAndLayersAsyncResult(
            val sources: String,
            val layers: String
        )

        asyncRunner.runAsync(
            {
                return@runAsync AddSourcesAndLayersAsyncResult(
                    sources = byteArrayToBase64Converter.convert(sourcesAndLayersAdapter.toJson(sources).toByteArray()),
                    layers = byteArrayToBase64Converter.convert(sourcesAndLayersAdapter.toJson(layers).toByteArray())
                )
            },
            { result ->
                runJsCommand(AddSourcesAndLayers(result.sources, result.layers))
            },
            { error ->
                errorDispatcher.reportError(InternalMapError(error))
                logger.logE("MapWebViewDelegate: failed to add list of sources and layers")
            }
        )
    }

    /**
     * Only a different style is sent; the page then reports StyleLoaded, and onMapEvent uses that
     * to re-add the stored sources, layers and clusters.
     */
    override fun changeStyle(style: MapStyle) {
        if (style != currentStyle) {
            currentStyle = style
            runJsCommand(ChangeStyle(style))
        }
    }

    /**
     * The field is updated before the command is sent, so isDragPanEnabled reports the requested
     * value at once.
     */
    override fun enableDragPan(enabled: Boolean) {
        _isDragPanEnabled = enabled
        runJsCommand(EnableDragPan(enabled))
    }

    override fun enableZoomRotate(enabled: Boolean) {
        _isZoomRotateEnabled = enabled
        runJsCommand(EnableZoomRotate(enabled))
    }

    override fun fitBounds(
        northWest: LatLon,
        southEast: LatLon,
        animate: Boolean
    ) {
        runJsCommand(FitBounds(
            northWest,
            southEast,
            animate,
        ))
    }

    override fun flyTo(
        latLon: LatLon,
        animate: Boolean,
        duration: Int?,
        cameraOptions: MapCameraOptions
    ) {
        runJsCommand(FlyTo(
            latLon,
            animate,
            cameraOptions,
            duration,
        ))
    }

    /**
     * Repeating the current value is ignored, so the page gets SetFollowBearing only when the flag
     * changes.
     */
    override fun followBearing(isFollowBearing: Boolean) {
        if (this.isFollowBearing != isFollowBearing) {
            this.isFollowBearing = isFollowBearing
            runJsCommand(SetFollowBearing(isFollowBearing))
        }
    }

    override fun followLocation(isFollowLocation: Boolean) {
        if (this.isFollowLocation != isFollowLocation) {
            this.isFollowLocation = isFollowLocation
            runJsCommand(SetFollowLocation(isFollowLocation))
        }
    }

    /**
     * The page returns a raw result that jsResultsConverter turns into coordinates; the requested
     * point is handed back together with the map location it gives.
     */
    override fun getCoordinates(
        point: ScreenLocation,
        onResult: (ScreenLocation, MapLocation) -> Unit
    ) {
        runJsCommand(
            GetCoordinates(
                point,
                { coordinate ->
                    val res = jsResultsConverter.convertToJsResultGetCoordinates(coordinate)
                    // If the conversion yields null, onResult is never called.
                    res?.let {
                        onResult.invoke(point, MapLocation(it.latitude, it.longitude))
                    }
                }
            )
        )
    }

    override fun getScreenCoordinates(
        latLon: LatLon,
        onResult: (LatLon, ScreenLocation) -> Unit
    ) {
        runJsCommand(
            GetScreenCoordinates(
                latLon,
                { coordinates ->
                    val res = jsResultsConverter.convertToJsResultScreenLocation(coordinates)
                    // As in getCoordinates, a null conversion means the callback is skipped.
                    res?.let {
                        onResult.invoke(latLon, ScreenLocation(it.x, it.y))
                    }
                }
            )
        )
    }

    override fun hidePopUp(markerId: String) {
        runJsCommand(HidePopUp(markerId))
    }

    override fun moveMarker(
        id: String,
        location: MapLocation,
        animate: Boolean,
        duration: Double
    ) {
        runJsCommand(MoveMarker(
            id,
            location,
            animate,
            duration
        ))
    }

    /**
     * Order matters: initialize runs first with the ready callback, then onMapEvent is subscribed
     * to the bus, and the detector used by onTouchEvent is created last.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(onMapReady: () -> Unit) {
        initialize(onMapReady)
        this.isLongClickable = true
        webViewEventBus.subscribe(::onMapEvent)

        // Touch coordinates are in pixels, and dividing by density turns them into
        // density-independent units before they go to the page.
        val density = context.resources.displayMetrics.density
        detector =
            GestureDetectorCompat(context, object : GestureDetector.SimpleOnGestureListener() {
                // With density 2.0, a long press at pixel (300, 500) sends ScreenLocation(150.0,
                // 250.0) in MapLongTap.
                override fun onLongPress(e: MotionEvent) {
                    runJsCommand(
                        MapLongTap(
                            ScreenLocation(
                                e.x.toDouble() / density,
                                e.y.toDouble() / density
                            )
                        )
                    )
                }
            })
    }

    /**
     * The async runner is disposed before the base view's own teardown runs.
     */
    override fun onDestroy() {
        asyncRunner.dispose()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * The gesture detector sees every touch first, and the base WebView handles the event when the
     * detector does not consume it; detector is lateinit, so a touch before onCreate throws.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return detector.onTouchEvent(event) || super.onTouchEvent(event)
    }

    /**
     * Removes the markers on the page and also clears all entries held by schemeHandler.
     */
    override fun removeAllMarkers() {
        runJsCommand(RemoveAllMarkers())
        schemeHandler.removeAll()
    }

    /**
     * Every cluster with this id is matched, and each of its markers is removed from schemeHandler
     * before the clusters are dropped from the stored list.
     */
    override fun removeCluster(id: String) {
        runJsCommand(RemoveCluster(id))
        // This lookup must come before removeAll below, otherwise the cluster's markers could no
        // longer be found.
        clusters.filter { it.id == id }.forEach { cluster ->
            cluster.markers.forEach { marker ->
                schemeHandler.removeMarker(marker.id)
            }
        }
        clusters.removeAll { it.id == id }
    }

    override fun removeClusterClickListener() {
        removeListener(MapEventListener.ClusterClick)
    }

    /**
     * Dropping the layer from mapLayers as well keeps a later style reload from re-adding it.
     */
    override fun removeLayer(layerId: String) {
        mapLayers.removeAll { it.layerId == layerId }
        runJsCommand(RemoveLayer(layerId))
    }

    override fun removeMapClickListener() {
        removeListener(MapEventListener.MapClick)
    }

    override fun removeMapCommonEventsListener() {
        removeListener(MapEventListener.CommonEventListener)
    }

    override fun removeMapLongClickListener() {
        removeListener(MapEventListener.MapLongClick)
    }

    /**
     * Removes the marker on the page and its entry in schemeHandler.
     */
    override fun removeMarker(id: String) {
        runJsCommand(RemoveMarker(id))
        schemeHandler.removeMarker(id)
    }

    override fun removeMarkerClickListener() {
        removeListener(MapEventListener.MarkerClick)
    }

    override fun removeOnMapMoveListener() {
        removeListener(MapEventListener.MapMove)
    }

    /**
     * Layers that draw from this source are removed first, each through removeLayer so both the
     * stored list and the page lose them; then the source itself is dropped and removed on the
     * page.
     */
    override fun removeSource(sourceId: String) {
        // filter returns a new list, so removeLayer can change mapLayers while this loop runs.
        mapLayers
            .filter { it.sourceId == sourceId }
            .map { it.layerId }
            .forEach {
                removeLayer(it)
            }
        mapDataSources.removeAll { it.id == sourceId }
        runJsCommand(RemoveSource(sourceId))
    }

    override fun removeZoomChangedListener() {
        removeListener(MapEventListener.Zoom)
    }

    override fun setBearing(bearing: Float, animate: Boolean) {
        runJsCommand(SetBearing(
            bearing,
            animate
        ))
    }

    /**
     * Sends FlyTo with camera options that hold only the location's bearing, so the zoom stays as
     * it is.
     */
    override fun setCenter(mapLocation: MapLocation, animate: Boolean) {
        runJsCommand(
            FlyTo(
                LatLon(
                    mapLocation.latitude,
                    mapLocation.longitude
                ),
                animate,
                MapCameraOptions(mapLocation.bearing)
            )
        )
    }

    /**
     * Same as setCenter, with the zoom level added to the camera options.
     */
    override fun setCenterWithZoom(
        mapLocation: MapLocation,
        zoom: Float,
        animate: Boolean
    ) {
        runJsCommand(
            FlyTo(
                LatLon(
                    mapLocation.latitude,
                    mapLocation.longitude
                ),
                animate,
                MapCameraOptions(
                    mapLocation.bearing,
                    zoom
                )
            )
        )
    }

    /**
     * A location equal to the last one sent is skipped, so repeated updates with the same fix send
     * no command.
     */
    override fun setCurrentLocation(mapLocation: MapLocation) {
        if (currentLocation == mapLocation) return
        currentLocation = mapLocation
        runJsCommand(SetCurrentLocation(mapLocation))
    }

    override fun setCurrentLocationHidden(hidden: Boolean) {
        runJsCommand(SetCurrentLocationHidden(hidden))
    }

    override fun getCurrentLocationMarkerColor(): String {
        return currentLocationBaseColorHex
    }

    /**
     * Changes the colour only through setCurrentLocationBaseColorHex, which sends the image again
     * only when the value differs.
     */
    override fun setCurrentLocationMarkerColor(hex: String) {
        setCurrentLocationBaseColorHex(hex)
    }

    override fun setDriveMode(enabled: Boolean) {
        runJsCommand(SetDriveMode(enabled))
    }

    /**
     * Converts bus events into MapCommonEvent; a second call replaces the earlier listener.
     */
    override fun setMapCommonEventsListener(listener: (MapCommonEvent) -> Unit) {
        // Load and style events and coordinate-query results return from the labelled lambda
        // early, so the listener never sees them.
        externalListeners[MapEventListener.CommonEventListener] = handler@{
            when (it) {
                is None, is AllResourcesLoaded, is StyleLoaded,
                is MapLoad, is ru.brisarex.geo.mapssdk.map.event.GetCoordinates -> return@handler
                else -> {}
            }

            // Each optional field is filled only when the event has that kind. A ZoomEnd gives
            // eventType ZoomEnd, a zoom and a scale, and leaves bearing, coordinates, bounds,
            // markerId and screenLocation null; a click or long click fills coordinates and
            // screenLocation. Start and end variants are checked inside their base case.
            listener.invoke(MapCommonEvent(
                isUserInteraction = it.userInitiated,
                eventType = when (it) {
                    is Move -> when (it) {
                        is MoveStart -> MapEventType.MoveStart
                        is MoveEnd -> MapEventType.MoveEnd
                        else -> MapEventType.Move
                    }
                    is OnClusterClicked -> MapEventType.OnClusterClicked
                    is OnMapClicked -> MapEventType.OnMapClicked
                    is OnMapLongClicked -> MapEventType.OnMapLongClicked
                    is OnMarkerClicked -> MapEventType.OnMarkerClicked
                    is Rotate -> when (it) {
                        is RotateStart -> MapEventType.RotateStart
                        is RotateEnd -> MapEventType.RotateEnd
                        else -> MapEventType.Rotate
                    }
                    is Zoom -> when (it) {
                        is ZoomStart -> MapEventType.ZoomStart
                        is ZoomEnd -> MapEventType.ZoomEnd
                        else -> MapEventType.Zoom
                    }
                    else -> MapEventType.None
                },
                zoom = (it as? Zoom)?.zoom,
                bearing = (it as? Rotate)?.bearing,
                coordinates = when (it) {
                    is OnMapClicked -> LatLon(it.lat, it.lon)
                    is OnMapLongClicked -> LatLon(it.lat, it.lon)
                    else -> null
                },
                mapBounds = (it as? Move)?.mapBounds,
                markerId = (it as? OnMarkerClicked)?.markerId,
                screenLocation = (it as? OnMapClicked)?.screenLocation
                    ?: (it as? OnMapLongClicked)?.screenLocation,
                scale = (it as? Zoom)?.scale
            ))
        }
    }

    override fun setMinMaxZoom(minZoom: Float, maxZoom: Float) {
        runJsCommand(SetMinMaxZoomLevel(minZoom, maxZoom))
    }

    /**
     * Marks the position icon as visible and sends the current colour, whether or not that colour
     * was just changed.
     */
    override fun setMyPositionIcon() {
        myPositionVisible = true
        runJsCommand(SetCurrentLocationImage(currentLocationBaseColorHex))
    }

    override fun setNextPadding(top: Double, left: Double, bottom: Double, right: Double) {
        runJsCommand(SetNextPadding(
            top,
            left,
            bottom,
            right,
        ))
    }

    /**
     * Events other than OnClusterClicked are ignored; the callback gets only the clicked latitude
     * and longitude.
     */
    override fun setOnClusterClickListener(onCLickListener: (MapLocation) -> Unit) {
        externalListeners[MapEventListener.ClusterClick] = {
            if (it is OnClusterClicked) {
                onCLickListener.invoke(MapLocation(it.lat, it.lon))
            }
        }
    }

    /**
     * Gets both the map location and the screen point of the click, taken from the same
     * OnMapClicked event.
     */
    override fun setOnMapClickListener(onCLickListener: (MapLocation, ScreenLocation) -> Unit) {
        externalListeners[MapEventListener.MapClick] = {
            if (it is OnMapClicked) {
                onCLickListener.invoke(MapLocation(it.lat, it.lon), it.screenLocation)
            }
        }
    }

    override fun setOnMapLongClickListener(onCLickListener: (MapLocation, ScreenLocation) -> Unit) {
        externalListeners[MapEventListener.MapLongClick] = {
            if (it is OnMapLongClicked) {
                onCLickListener.invoke(MapLocation(it.lat, it.lon), it.screenLocation)
            }
        }
    }

    /**
     * Gets the centre, zoom and bounds of each Move event, including any start or end variant.
     */
    override fun setOnMapMoveListener(onMoveListener: (MapLocation, Double?, MapBounds?) -> Unit) {
        removeOnMapMoveListener()
        externalListeners[MapEventListener.MapMove] = {
            if (it is Move) {
                onMoveListener.invoke(
                    MapLocation(
                        it.lat,
                        it.lon
                    ), it.zoom,
                    it.mapBounds
                )
            }
        }
    }

    override fun setOnMarkerClickListener(onCLickListener: (String, MapLocation) -> Unit) {
        externalListeners[MapEventListener.MarkerClick] = {
            if (it is OnMarkerClicked) {
                onCLickListener.invoke(
                    it.markerId,
                    MapLocation(
                        it.lat,
                        it.lon
                    )
                )
            }
        }
    }

    /**
     * Called only for ZoomEnd, with the final zoom and scale, so zoom steps during a gesture do
     * not reach the listener.
     */
    override fun setOnZoomChangedListener(listener: (Double, Double) -> Unit) {
        removeZoomChangedListener()
        externalListeners[MapEventListener.Zoom] = {
            if (it is ZoomEnd) {
                listener.invoke(it.zoom, it.scale)
            }
        }
    }

    override fun setPadding(
        top: Double,
        left: Double,
        bottom: Double,
        right: Double,
        animate: Boolean
    ) {
        runJsCommand(SetPadding(
            top,
            left,
            bottom,
            right,
            animate
        ))
    }

    override fun setZoom(zoom: Float, animate: Boolean) {
        runJsCommand(SetZoom(
            zoom,
            animate
        ))
    }

    override fun showPopUp(markerId: String, content: String) {
        runJsCommand(
            ShowPopUp(
                markerId,
                content
            )
        )
    }

    /**
     * Subscribes directly to the same bus as onMapEvent, so the callback gets every event,
     * including those the typed listeners filter out.
     */
    override fun subscribe(onEvent: (MapViewEvent) -> Unit) {
        webViewEventBus.subscribe(onEvent)
    }

    /**
     * Removing works only with the same function reference that was passed to subscribe.
     */
    override fun unsubscribe(onEvent: (MapViewEvent) -> Unit) {
        webViewEventBus.unsubscribe(onEvent)
    }

    override fun zoomIn(delta: Float, animate: Boolean) {
        runJsCommand(ZoomIn(
            delta,
            animate,
        ))
    }

    override fun zoomOut(delta: Float, animate: Boolean) {
        runJsCommand(ZoomOut(
            delta,
            animate,
        ))
    }

    /**
     * All assigned in the constructors, with context and urlResolver going to the base class.
     */
    private val webViewEventBus: EventBus<MapViewEvent>
    private val asyncRunner: AsyncRunner
    private val imageConverter: MarkerImageToMapMarkerConverter
    private val errorDispatcher: ErrorDispatcher
    private val propertiesMapAdapter: JsonPropertiesMapAdapter
    private val sourcesAndLayersAdapter: SourcesAndLayersAdapter
    private val markersToJsonConverter: MarkersToJsonConverter
    private val logger: Logger
    private val jsResultsConverter: JsResultsConverter
    private val byteArrayToBase64Converter: ByteArrayToBase64Converter

    /**
     * Constructor for creating the view in code; it passes context and urlResolver to the base and
     * keeps the rest.
     */
    constructor(
        context: Context,
        webViewEventBus: EventBus<MapViewEvent>,
        asyncRunner: AsyncRunner,
        imageConverter: MarkerImageToMapMarkerConverter,
        errorDispatcher: ErrorDispatcher,
        propertiesMapAdapter: JsonPropertiesMapAdapter,
        sourcesAndLayersAdapter: SourcesAndLayersAdapter,
        logger: Logger,
        urlResolver: IUrlResolver,
        markersToJsonConverter: MarkersToJsonConverter,
        jsResultsConverter: JsResultsConverter,
        byteArrayToBase64Converter: ByteArrayToBase64Converter
    ) : super(context, urlResolver) {
        this.webViewEventBus = webViewEventBus
        this.asyncRunner = asyncRunner
        this.imageConverter = imageConverter
        this.errorDispatcher = errorDispatcher
        this.propertiesMapAdapter = propertiesMapAdapter
        this.sourcesAndLayersAdapter = sourcesAndLayersAdapter
        this.logger = logger
        this.markersToJsonConverter = markersToJsonConverter
        this.jsResultsConverter = jsResultsConverter
        this.byteArrayToBase64Converter = byteArrayToBase64Converter
    }

    /**
     * Same as the first constructor, with an AttributeSet passed to the base as well.
     */
    constructor(
        context: Context,
        attrs: AttributeSet,
        webViewEventBus: EventBus<MapViewEvent>,
        asyncRunner: AsyncRunner,
        imageConverter: MarkerImageToMapMarkerConverter,
        errorDispatcher: ErrorDispatcher,
        propertiesMapAdapter: JsonPropertiesMapAdapter,
        sourcesAndLayersAdapter: SourcesAndLayersAdapter,
        logger: Logger,
        urlResolver: IUrlResolver,
        markersToJsonConverter: MarkersToJsonConverter,
        jsResultsConverter: JsResultsConverter,
        byteArrayToBase64Converter: ByteArrayToBase64Converter
    ) : super(context, attrs, urlResolver) {
        this.webViewEventBus = webViewEventBus
        this.asyncRunner = asyncRunner
        this.imageConverter = imageConverter
        this.errorDispatcher = errorDispatcher
        this.propertiesMapAdapter = propertiesMapAdapter
        this.sourcesAndLayersAdapter = sourcesAndLayersAdapter
        this.markersToJsonConverter = markersToJsonConverter
        this.logger = logger
        this.jsResultsConverter = jsResultsConverter
        this.byteArrayToBase64Converter = byteArrayToBase64Converter
    }

    /**
     * Created in onCreate; onTouchEvent reads it, so it must not be used earlier.
     */
    private lateinit var detector: GestureDetectorCompat
    /**
     * Sends one add command for each kind of source and calls onSourceAdded from the page's result
     * callback; the default no-op is what onMapEvent uses when it replays stored sources.
     */
    private fun addMapDataSourceToMap(
        source: MapDataSource,
        onSourceAdded: (MapDataSource) -> Unit = {}
    ) {
        // Polyline text has each doubled backslash cut to one before encoding, so a two-backslash
        // sequence becomes one backslash. A CircleSource sends centre, radius and steps, and its
        // callback gets back a GeoJSON string, which is kept as a GeojsonSource with lineMetrics
        // false.
        when(source) {
            is GeojsonSource -> runJsCommand(
                AddGeojsonSource(
                    sourceId = source.id,
                    geojsonData = byteArrayToBase64Converter.convert(source.geojsonData),
                    lineMetrics = source.lineMetrics,
                    onResult = {
                        onSourceAdded.invoke(source)
                    }
                )
            )
            is PolylineSource -> runJsCommand(
                AddPolylineSource(
                    source = byteArrayToBase64Converter.convert(source.polylineData.replace("\\\\", "\\").toByteArray()),
                    id = source.id,
                    lineMetrics = source.lineMetrics,
                    onResult = { onSourceAdded.invoke(source) }
                )
            )
            is CircleSource -> runJsCommand(
                AddCircleSource(
                    source.center,
                    source.radius,
                    source.steps,
                    source.id,
                    { geoJson ->
                        onSourceAdded.invoke(
                            GeojsonSource(
                                id = source.id,
                                geojsonData = geoJson.toByteArray(),
                                lineMetrics = false
                            )
                        )
                    }
                )
            )
        }
    }

    /**
     * The cluster's markers are turned into JSON inside asyncRunner, with schemeHandler passed to
     * the converter; success sends AddCluster with the cluster's id, radius and colours, and
     * failure is reported and logged.
     */
    private fun addClusterToMap(cluster: Cluster) {
        asyncRunner.runAsync(
            {
                markersToJsonConverter.convert(cluster.markers, schemeHandler)
            },
            { markersData ->
                runJsCommand(
                    AddCluster(
                        markersData,
                        cluster.id,
                        cluster.radius,
                        cluster.textColor,
                        cluster.backgroundColor,
                    )
                )
            },
            { error ->
                errorDispatcher.reportError(InternalMapError(error))
                logger.logE("MapWebViewDelegate: failed to add cluster")
            }
        )
    }

    /**
     * The layer type is mapped to its JS name, and the paint properties are turned into a map and
     * then into JSON before AddLayer is sent.
     */
    private fun addLayerToMap(layer: Layer) {
        runJsCommand(
            AddLayer(
                layer.layerId,
                layer.sourceId,
                MapLayerAdapter.toJsType(layer.type),
                propertiesMapAdapter.toJson(MapLayerAdapter.propertiesAsMap(layer.paintProperties))
            )
        )
    }

    /**
     * The single handler for bus events: it updates cached state, may replay stored data, and then
     * informs the external listeners.
     */
    @SuppressLint("NewApi")
    fun onMapEvent(event: MapViewEvent) {
        // Updated before anything else, so getters called from listeners later in this method
        // already see this event.
        lastEventsHolder = when (event) {
            is Move -> lastEventsHolder.copy(
                move = event
            )

            is Rotate -> lastEventsHolder.copy(
                rotate = event
            )

            is Zoom -> lastEventsHolder.copy(
                zoom = event
            )

            else -> lastEventsHolder
        }

        when {
            // Only sets the flag; the listeners below still receive this event.
            event is AllResourcesLoaded -> {
                allResourcesLoaded = true
            }

            // && binds tighter than ||, so this needs both layers and sources to be stored, or at
            // least one cluster. With two layers and no sources and no clusters, nothing is
            // re-added.
            allResourcesLoaded
                    && event is StyleLoaded
                    && (mapLayers.isNotEmpty() && mapDataSources.isNotEmpty()
                    || clusters.isNotEmpty()) -> {
                // A new style drops everything added before, so the stored sources, layers and clusters are re-added
                mapDataSources.forEach {
                    addMapDataSourceToMap(it)
                }
                mapLayers.forEach {
                    addLayerToMap(it)
                }
                clusters.forEach {
                    addClusterToMap(it)
                }
            }
        }

        // toMap takes a copy first, so a listener can add or remove listeners during dispatch
        // without breaking this loop.
        externalListeners.toMap().forEach { (_, listener) -> listener.invoke(event) }
    }

    /**
     * Turns the bitmap into a map marker image inside asyncRunner, then registers the image bytes
     * with schemeHandler under the marker id and sends AddMarker with the returned value as an
     * Int.
     */
    private fun addMarker(
        id: String,
        location: MapLocation,
        bitmap: Bitmap,
        alignment: ImageAlignment
    ) {
        asyncRunner.runAsync(
            {
                return@runAsync imageConverter.convert(
                    bitmap,
                    id,
                    alignment
                )
            },
            { image ->
                val src = schemeHandler.addMarker(id, image.image)
                // If schemeHandler returns null, no AddMarker command is sent and no error is
                // reported.
                src?.let {
                    runJsCommand(AddMarker(location, image, it.toInt()))
                }
            },
            { error ->
                errorDispatcher.reportError(InternalMapError(error))
                logger.logE("MapWebViewDelegate: failed to load bitmap")
            }
        )
    }

    /**
     * Same flow as the bitmap overload, starting from a resource id; the error log includes that
     * id.
     */
    private fun addMarker(
        id: String,
        location: MapLocation,
        resourceId: Int,
        alignment: ImageAlignment
    ) {
        asyncRunner.runAsync(
            {
                return@runAsync imageConverter.convert(
                    resourceId,
                    id,
                    alignment
                )
            },
            { image ->
                val src = schemeHandler.addMarker(id, image.image)
                src?.let {
                    runJsCommand(AddMarker(location, image, it.toInt()))
                }
            },
            { error ->
                errorDispatcher.reportError(InternalMapError(error))
                logger.logE("MapWebViewDelegate: failed to load asset $resourceId")
            }
        )
    }

    /**
     * Same flow again for a preset image; the error log names the image.
     */
    private fun addMarker(
        id: String,
        location: MapLocation,
        image: MarkerImage,
        alignment: ImageAlignment
    ) {
        asyncRunner.runAsync(
            {
                return@runAsync imageConverter.convert(
                    image,
                    id,
                    alignment
                )
            },
            { mapMarker ->
                val src = schemeHandler.addMarker(id, mapMarker.image)
                src?.let {
                    runJsCommand(AddMarker(location, mapMarker, it.toInt()))
                }
            },
            { error ->
                errorDispatcher.reportError(InternalMapError(error))
                logger.logE("MapWebViewDelegate: failed to load asset ${image.name}")
            }
        )
    }

    /**
     * Removing a key that is not set does nothing.
     */
    private fun removeListener(listener: MapEventListener) {
        externalListeners.remove(listener)
    }

    /**
     * Equal colours are ignored, so the page gets SetCurrentLocationImage only when the colour
     * really changes.
     */
    private fun setCurrentLocationBaseColorHex(hex: String) {
        if (currentLocationBaseColorHex != hex) {
            currentLocationBaseColorHex = hex
            runJsCommand(SetCurrentLocationImage(currentLocationBaseColorHex))
        }
    }
}
