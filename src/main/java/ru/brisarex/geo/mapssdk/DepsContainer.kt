/*
 * Wires the maps SDK's object graph by hand. It builds the web-view map delegate, the map,
 * compass, zoom and my-location-button controllers, and the event buses, runners and converters
 * they need. Shared collaborators are held in lazy properties, so each container hands one
 * instance of each to every consumer. These include the location, orientation, button and web-view
 * buses, the error dispatcher and the async runner. Converters, Moshi instances, handlers and zoom
 * controllers are rebuilt on each call. Callers create the map view delegate first and then pass
 * it to getMapController, which also hands it to the location marker.
 */
package ru.brisarex.geo.mapssdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.EnumJsonAdapter

import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import okhttp3.OkHttpClient

import ru.brisarex.geo.data.MapLocation
import ru.brisarex.geo.data.Vector3
import ru.brisarex.geo.mapssdk.async.AsyncRunner
import ru.brisarex.geo.mapssdk.async.AsyncRunnerImpl
import ru.brisarex.geo.mapssdk.compass.CompassController
import ru.brisarex.geo.mapssdk.compass.CompassViewController
import ru.brisarex.geo.mapssdk.compass.handlers.map.CompassMapHandlerSelector
import ru.brisarex.geo.mapssdk.compass.handlers.map.LiveArrowMapHandler
import ru.brisarex.geo.mapssdk.compass.handlers.map.LiveBackgroundMapHandler
import ru.brisarex.geo.mapssdk.compass.handlers.map.PairedMapHandler
import ru.brisarex.geo.mapssdk.compass.handlers.sensor.CompassSensorHandlerSelector
import ru.brisarex.geo.mapssdk.compass.handlers.sensor.LiveArrowSensorHandler
import ru.brisarex.geo.mapssdk.compass.handlers.sensor.LiveBackgroundSensorHandler
import ru.brisarex.geo.mapssdk.compass.handlers.sensor.PairedSensorHandler
import ru.brisarex.geo.mapssdk.compass.mode.ModeSwitcher
import ru.brisarex.geo.mapssdk.compass.mode.state.LiveArrowState
import ru.brisarex.geo.mapssdk.compass.mode.state.LiveBackgroundState
import ru.brisarex.geo.mapssdk.compass.mode.state.PairedState
import ru.brisarex.geo.mapssdk.currentlocation.MyLocationBtnController
import ru.brisarex.geo.mapssdk.currentlocation.MyLocationBtnControllerImpl
import ru.brisarex.geo.mapssdk.currentlocation.MyLocationBtnEventBus
import ru.brisarex.geo.mapssdk.currentlocation.marker.MyLocationMarker
import ru.brisarex.geo.mapssdk.currentlocation.marker.MyLocationMarkerImpl
import ru.brisarex.geo.mapssdk.error.ErrorDispatcher
import ru.brisarex.geo.mapssdk.error.ErrorDispatcherImpl
import ru.brisarex.geo.mapssdk.eventbus.EventBus
import ru.brisarex.geo.mapssdk.eventbus.LocationEventBus
import ru.brisarex.geo.mapssdk.eventbus.OrientationEventBus
import ru.brisarex.geo.mapssdk.logger.Logger
import ru.brisarex.geo.mapssdk.logger.TimberLogger
import ru.brisarex.geo.mapssdk.map.MapController
import ru.brisarex.geo.mapssdk.map.MapViewController
import ru.brisarex.geo.mapssdk.map.MapViewDelegate
import ru.brisarex.geo.mapssdk.map.event.MapViewEvent
import ru.brisarex.geo.mapssdk.map.event.MapViewEventConverter
import ru.brisarex.geo.mapssdk.map.webview.JsResultsConverter
import ru.brisarex.geo.mapssdk.map.webview.JsonCircleSourceAdapter
import ru.brisarex.geo.mapssdk.map.webview.JsonEvent
import ru.brisarex.geo.mapssdk.map.webview.JsonFillLayerAdapter
import ru.brisarex.geo.mapssdk.map.webview.JsonGeojsonSourceAdapter
import ru.brisarex.geo.mapssdk.map.webview.JsonLineLayerAdapter
import ru.brisarex.geo.mapssdk.map.webview.JsonPolylineSourceAdapter
import ru.brisarex.geo.mapssdk.map.webview.JsonPropertiesMapAdapter
import ru.brisarex.geo.mapssdk.map.webview.MapJsonEventConverter
import ru.brisarex.geo.mapssdk.map.webview.MapWebViewDelegate
import ru.brisarex.geo.mapssdk.map.webview.SchemeHandler
import ru.brisarex.geo.mapssdk.map.webview.SourcesAndLayersAdapter
import ru.brisarex.geo.mapssdk.map.webview.TypeJson
import ru.brisarex.geo.mapssdk.map.webview.header.AdditionalHeadersProvider
import ru.brisarex.geo.mapssdk.map.webview.js.WebViewEventBus
import ru.brisarex.geo.mapssdk.map.webview.request.WebViewRequestRunner
import ru.brisarex.geo.mapssdk.map.webview.utils.AssetsReader
import ru.brisarex.geo.mapssdk.map.webview.utils.MarkersToJsonConverter
import ru.brisarex.geo.mapssdk.map.webview.utils.base64converters.ByteArrayToBase64Converter
import ru.brisarex.geo.mapssdk.map.webview.utils.base64converters.MarkerImageToMapMarkerConverter
import ru.brisarex.geo.mapssdk.zoom.ZoomController
import ru.brisarex.geo.mapssdk.zoom.ZoomViewController

/* ktlint-disable max-line-length */
class DepsContainer {

    /**
     * Cached after the first getLogger call; later calls return it and ignore their context
     * argument.
     */
    private var logger: Logger? = null
    /**
     * Cached after the first getMapController call, so later calls return that controller even
     * when given a different delegate.
     */
    private var mapController: MapController? = null

    /**
     * Lazy properties create their value on first access, so they may refer to one another
     * regardless of declaration order. This bus is shared by the compass controller, the button
     * controller and the location marker.
     */
    private val _myLocationBtnEventBus: MyLocationBtnEventBus by lazy { MyLocationBtnEventBus(getCallbackHandler()) }
    /**
     * Built from the shared button and orientation buses, a mode switcher holding fresh state
     * objects, and two selectors holding singleton handlers.
     */
    private val _compassController: CompassController by lazy {
        CompassViewController(
            myLocationBtnEventBus = getLocationBtnEventBus(),
            modeSwitcher = getModeSwitcher(),
            compassMapHandlerSelector = getCompassMapHandlerSelector(),
            magnetometerEventBus = getOrientationEventBus(),
            sensorHandlerSelector = getSensorHandlerSelector()
        )
    }
    /**
     * Single orientation bus shared by the compass controller, the map controller and the location
     * marker.
     */
    private val _orientationEventBus: EventBus<Vector3> by lazy { OrientationEventBus(callbackHandler = getCallbackHandler()) }
    private val _myLocationBtnController: MyLocationBtnController by lazy { MyLocationBtnControllerImpl(locationEventBus = getLocationEventBus(), myLocationBtnEventBus = getLocationBtnEventBus()) }
    /**
     * Single location bus shared by the button controller, the map controller and the location
     * marker.
     */
    private val _locationEventBus: EventBus<MapLocation> by lazy { LocationEventBus(callbackHandler = getCallbackHandler()) }
    /**
     * Uses the JsonEvent adapter whose unknown type values fall back to TypeJson.None; shared by
     * every delegate this container creates.
     */
    private val _webViewEventBus: EventBus<MapViewEvent> by lazy {
        WebViewEventBus(
            getJsonConverter(),
            getAdapter(),
            getCallbackHandler()
        )
    }
    /**
     * One worker thread, so tasks handed to the async runner run one after another in submission
     * order.
     */
    private val _executorService: ExecutorService by lazy { Executors.newSingleThreadExecutor() }
    private val _errorDispatcher: ErrorDispatcher by lazy { ErrorDispatcherImpl(getCallbackHandler()) }
    /**
     * Runs work on the single-thread executor and gets a main-looper handler for delivering
     * callbacks.
     */
    private val _asyncRunner: AsyncRunner by lazy { AsyncRunnerImpl(executorService = getExecutorService(), callbackHandler = getCallbackHandler()) }
    /**
     * Kept as one instance so every request runner built here reads the same header provider.
     */
    private val _headersProvider: AdditionalHeadersProvider by lazy { AdditionalHeadersProvider() }

    /**
     * Adds an enum adapter for TypeJson whose unrecognised values decode as TypeJson.None instead
     * of throwing; built anew on each call from a fresh Moshi.
     */
    private fun getAdapter(): JsonAdapter<JsonEvent> {
        return getMoshi().newBuilder().add(TypeJson::class.java, EnumJsonAdapter.create(TypeJson::class.java).withUnknownFallback(TypeJson.None)).build().adapter(JsonEvent::class.java)
    }

    private fun getByteArrayToBase64Converter() = ByteArrayToBase64Converter()

    /**
     * Creates a new Handler on each call, but every one posts to the main thread's looper.
     */
    private fun getCallbackHandler() = Handler(Looper.getMainLooper())

    private fun getCompassMapHandlerSelector(): CompassMapHandlerSelector {
        return CompassMapHandlerSelector(
            getLiveArrowMapHandler(),
            getLiveBackgroundMapHandler(),
            getPairedMapHandler()
        )
    }

    private fun getExecutorService() = _executorService

    /**
     * Holds the context through a WeakReference, so the converter does not by itself keep the
     * context alive.
     */
    private fun getImageConverter(context: Context) = MarkerImageToMapMarkerConverter(WeakReference(context))

    private fun getJsResultsConverter() = JsResultsConverter(getMoshi())

    private fun getJsonConverter(): MapViewEventConverter<JsonEvent> = MapJsonEventConverter()

    /**
     * Sensor and map handlers come from shared INSTANCE objects, while the mode states below are
     * created fresh for each switcher.
     */
    private fun getLiveArrowHandler() = LiveArrowSensorHandler.INSTANCE

    private fun getLiveArrowMapHandler() = LiveArrowMapHandler.INSTANCE

    private fun getLiveArrowState() = LiveArrowState()

    private fun getLiveBackgroundHandler() = LiveBackgroundSensorHandler.INSTANCE

    private fun getLiveBackgroundMapHandler() = LiveBackgroundMapHandler.INSTANCE

    private fun getLiveBackgroundState() = LiveBackgroundState()

    private fun getLocationBtnEventBus() = _myLocationBtnEventBus

    private fun getLocationEventBus() = _locationEventBus

    /**
     * Gets its own Moshi and its own image converter on each call.
     */
    private fun getMarkersToJsonConverter(context: Context) = MarkersToJsonConverter(
        getMoshi(),
        getImageConverter(context)
    )

    private fun getModeSwitcher(): ModeSwitcher {
        return ModeSwitcher(
            getLiveArrowState(),
            getLiveBackgroundState(),
            getPairedState()
        )
    }

    /**
     * Returns a new Moshi with only built-in adapters on each call; callers that need custom
     * adapters extend it through newBuilder.
     */
    private fun getMoshi(): Moshi {
        return Moshi.Builder()
            .build()
    }

    /**
     * Subscribes to the same shared buses as the compass and map controllers, and draws through
     * the delegate passed in.
     */
    private fun getMyLocationMarker(delegate: MapViewDelegate): MyLocationMarker {
        return MyLocationMarkerImpl(
            locationBtnEventBus = getLocationBtnEventBus(),
            locationEventBus = getLocationEventBus(),
            mapDelegate = delegate,
            orientationEventBus = getOrientationEventBus()
        )
    }

    private fun getOrientationEventBus(): EventBus<Vector3> {
        return _orientationEventBus
    }

    private fun getPairedHandler() = PairedSensorHandler.INSTANCE

    private fun getPairedMapHandler() = PairedMapHandler.INSTANCE

    private fun getPairedState() = PairedState()

    private fun getPropertiesMapAdapter() = JsonPropertiesMapAdapter(this.getMoshi())

    private fun getSensorHandlerSelector(): CompassSensorHandlerSelector {
        return CompassSensorHandlerSelector(
            getLiveArrowHandler(),
            getLiveBackgroundHandler(),
            getPairedHandler()
        )
    }

    /**
     * Registers the polyline, geojson and circle source adapters and the line and fill layer
     * adapters on a fresh Moshi.
     */
    private fun getSourcesAndLayersAdapter(): SourcesAndLayersAdapter {
        return SourcesAndLayersAdapter(
            getMoshi()
                .newBuilder()
                .add(JsonPolylineSourceAdapter())
                .add(JsonGeojsonSourceAdapter())
                .add(JsonCircleSourceAdapter())
                .add(JsonLineLayerAdapter())
                .add(JsonFillLayerAdapter())
                .build()
        )
    }

    /**
     * Returns a new reader on each call, wired to the shared error dispatcher.
     */
    internal fun getAssetReader(context: Context): AssetsReader {
        return AssetsReader(context, getErrorDispatcher())
    }

    internal fun getAsyncRunner(): AsyncRunner {
        return _asyncRunner
    }

    fun getCompassController(): CompassController {
        return _compassController
    }

    internal fun getErrorDispatcher(): ErrorDispatcher {
        return _errorDispatcher
    }

    /**
     * The first context passed in decides the logger, and that same logger is given to every map
     * view delegate.
     */
    internal fun getLogger(context: Context): Logger {
        return logger ?: TimberLogger(context).also { logger = it }
    }

    /**
     * Pass the delegate obtained from getMapViewDelegate, since both the controller and its
     * location marker drive that delegate. The shared buses and error dispatcher tie the
     * controller to the compass and button controllers.
     */
    fun getMapController(mapView: MapViewDelegate): MapController {
        return mapController ?: MapViewController(
            mapDelegate = mapView,
            locationEventBus = getLocationEventBus(),
            orientationEventBus = getOrientationEventBus(),
            errorDispatcher = getErrorDispatcher(),
            myLocationMarker = getMyLocationMarker(delegate = mapView)
        ).also { mapController = it }
    }

    /**
     * Picks the constructor by attrs: a non-null set goes to the constructor taking attrs, null to
     * the one without. Each call builds a new delegate with fresh converters and adapters. It
     * still gets the shared web-view bus, async runner, error dispatcher and cached logger.
     */
    fun getMapViewDelegate(context: Context, attrs: AttributeSet?, urlResolver: IUrlResolver): MapViewDelegate {
        return if (attrs != null) {
            MapWebViewDelegate(
                context = context,
                attrs = attrs,
                webViewEventBus = getWebViewEventBus(),
                asyncRunner = getAsyncRunner(),
                imageConverter = getImageConverter(context),
                errorDispatcher = getErrorDispatcher(),
                propertiesMapAdapter = getPropertiesMapAdapter(),
                sourcesAndLayersAdapter = getSourcesAndLayersAdapter(),
                logger = getLogger(context),
                urlResolver = urlResolver,
                markersToJsonConverter = getMarkersToJsonConverter(context),
                jsResultsConverter = getJsResultsConverter(),
                byteArrayToBase64Converter = getByteArrayToBase64Converter()
            )
        } else {
            // Same arguments as the branch above, minus attrs.
            MapWebViewDelegate(
                context = context,
                webViewEventBus = getWebViewEventBus(),
                asyncRunner = getAsyncRunner(),
                imageConverter = getImageConverter(context),
                errorDispatcher = getErrorDispatcher(),
                propertiesMapAdapter = getPropertiesMapAdapter(),
                sourcesAndLayersAdapter = getSourcesAndLayersAdapter(),
                logger = getLogger(context),
                urlResolver = urlResolver,
                markersToJsonConverter = getMarkersToJsonConverter(context),
                jsResultsConverter = getJsResultsConverter(),
                byteArrayToBase64Converter = getByteArrayToBase64Converter()
            )
        }
    }

    fun getMyLocationBtnController(): MyLocationBtnController {
        return _myLocationBtnController
    }

    /**
     * Returns a new instance on each call.
     */
    internal fun getSchemeHandler(): SchemeHandler {
        return SchemeHandler()
    }

    internal fun getWebViewEventBus(): EventBus<MapViewEvent> {
        return _webViewEventBus
    }

    /**
     * Each call builds a new OkHttpClient with default settings, while the header provider and
     * error dispatcher are shared.
     */
    internal fun getWebViewRequestRunner(): WebViewRequestRunner {
        return WebViewRequestRunner(
            okhttpClient = OkHttpClient.Builder().build(),
            headersProvider = _headersProvider,
            errorDispatcher = getErrorDispatcher()
        )
    }

    /**
     * Returns a new controller on each call, taking no dependencies from this container.
     */
    fun getZoomController(): ZoomController {
        return ZoomViewController()
    }
}
