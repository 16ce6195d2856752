/*
 * Hosts the map page in a WebView and drives it with JavaScript commands. initialize loads the
 * page, subscribes onMapEvent to the event bus and reads MapController.js from assets in the
 * background. On AllResourcesLoaded the map is created and the controller injected, and on MapLoad
 * the caller's onMapReady runs and queued commands start. runJsCommand merges commands into a
 * queue that runs one script at a time and only after isLoaded is set. Dependencies come lazily
 * from the parent IMapView, and once onDestroy sets isDestroyed the pending callbacks return
 * early.
 */
package ru.brisarex.geo.mapssdk.map.webview

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.net.http.SslError
import android.os.Message
import android.util.AttributeSet
import android.util.Base64
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature

import java.util.LinkedList
import java.util.Queue

import ru.brisarex.geo.data.WebError
import ru.brisarex.geo.mapssdk.ConfigResolver
import ru.brisarex.geo.mapssdk.DepsContainer
import ru.brisarex.geo.mapssdk.IMapView
import ru.brisarex.geo.mapssdk.IUrlResolver
import ru.brisarex.geo.mapssdk.mapGlobalConfig
import ru.brisarex.geo.mapssdk.asyncRunner
import ru.brisarex.geo.mapssdk.errorDispatcher
import ru.brisarex.geo.mapssdk.webViewEventBus
import ru.brisarex.geo.mapssdk.webViewRequestRunner
import ru.brisarex.geo.mapssdk.schemeHandler
import ru.brisarex.geo.mapssdk.map.event.AllResourcesLoaded
import ru.brisarex.geo.mapssdk.map.event.MapLoad
import ru.brisarex.geo.mapssdk.map.event.MapViewEvent
import ru.brisarex.geo.mapssdk.map.webview.header.AdditionalHeadersProvider
import ru.brisarex.geo.mapssdk.map.webview.js.CreateMap
import ru.brisarex.geo.mapssdk.map.webview.js.InitializeController
import ru.brisarex.geo.mapssdk.map.webview.js.JsLogger
import ru.brisarex.geo.mapssdk.map.webview.js.JsMapViewCommand
import ru.brisarex.geo.mapssdk.map.webview.js.WebViewEventBus
import ru.brisarex.geo.mapssdk.map.webview.merge.MapCommandsMerger

internal open class MapWebView : WebView {

    /**
     * Set only by onDestroy; the async and JS callbacks check it and return early, so no further
     * work runs on a destroyed view.
     */
    private var isDestroyed = false

    /**
     * Set by MapLoad or by the first load error; runQueue does nothing while it is false, and once
     * it is true AllResourcesLoaded no longer creates the map.
     */
    private var isLoaded = false

    /**
     * The callback passed to initialize; each path that invokes it clears it right after, so it
     * runs at most once.
     */
    private var onMapReady: (() -> Unit)? = null

    /**
     * Set when CreateMap's result returns; the asset-reading callback checks it to decide whether
     * it may inject the controller itself.
     */
    private var isMapCreated = false

    /**
     * True while a queued script's result is pending; runJsCommand starts runQueue only when this
     * is false, so only one chain of commands runs at a time.
     */
    private var queueRunning = false

    /**
     * Replaced by whatever mergeCommands returns each time a command is added.
     */
    private var queue: Queue<JsMapViewCommand> = LinkedList()

    /**
     * Each lazy dependency resolves through depsContainer() on first use, and the !! throws if the
     * parent is not an IMapView at that moment.
     */
    private val assetReader by lazy { depsContainer()!!.getAssetReader(context) }

    private val asyncRunner by lazy { depsContainer()!!.asyncRunner }

    private val errorDispatcher by lazy { depsContainer()!!.errorDispatcher }

    private val webViewEventBus by lazy { depsContainer()!!.webViewEventBus }

    private val logger by lazy { depsContainer()!!.getLogger(context) }

    private val jsLogger by lazy { JsLogger(logger) }

    private val headersProvider by lazy { AdditionalHeadersProvider() }

    private val requestRunner by lazy { depsContainer()!!.webViewRequestRunner }

    private val mapCommandsReducer by lazy { MapCommandsMerger() }

    val schemeHandler by lazy { depsContainer()!!.schemeHandler }

    private val urlResolver: IUrlResolver

    /**
     * Holds the controller script once it has been read. It is emptied when injection is
     * dispatched, so the script is injected at most once.
     */
    private var controller = ""

    public constructor(context: Context, urlResolver: IUrlResolver) : super(context) {
        this.urlResolver = urlResolver
    }

    public constructor(context: Context, attrs: AttributeSet, urlResolver: IUrlResolver) : super(
        context,
        attrs
    ) {
        this.urlResolver = urlResolver
    }

    /**
     * Returns null when the view has no parent or the parent is not an IMapView.
     */
    private fun depsContainer(): DepsContainer? {
        return (parent as? IMapView)?.depsContainer()
    }

    /**
     * Called after CreateMap is dispatched, when its result returns, and when the script finishes
     * loading. This lets injection happen whichever comes first.
     */
    private fun initializeController() {
        // Clearing the field before the JS call makes later calls no-ops. For example, if the
        // asset arrives first, it waits until CreateMap's result injects it; if it arrives later,
        // the result finds it empty and the asset callback injects it.
        if (controller.isNotEmpty()) {
            val script = controller
            controller = ""
            runJsSingleCommand(InitializeController(script)) {
                if (isDestroyed) return@runJsSingleCommand
                logger.log("InitializeController: $script")
            }
        }
    }

    /**
     * Fallback for load errors: marks the map as loaded and releases the caller once; later errors
     * find isLoaded true and skip the callback.
     */
    private fun mapReadyWithError() {
        if (!isLoaded) {
            this.isLoaded = true
            onMapReady?.invoke()
            onMapReady = null
        }
    }

    private fun onMapEvent(event: MapViewEvent) {
        when {
            // Creates the map only while neither MapLoad nor an error has set isLoaded.
            event is AllResourcesLoaded && !isLoaded -> runJsSingleCommand(
                CreateMap(
                    mapGlobalConfig,
                    urlResolver.apiBaseUrl
                )
            ) {
                if (isDestroyed) return@runJsSingleCommand
                isMapCreated = true
                initializeController()
            }.also {
                // Runs right after CreateMap is dispatched, without waiting for its result, so a
                // controller that was already read is injected now.
                initializeController()
            }
            event is MapLoad -> {
                onMapReady?.invoke()
                onMapReady = null
                // After MapLoad this handler stops receiving bus events.
                webViewEventBus.unsubscribe(::onMapEvent)
                isLoaded = true
                // Starts the commands that runJsCommand queued before the map loaded.
                runQueue()

                logger.log("onMapReady")
            }
            else -> return
        }
    }

    inner class MapsWebViewClient : WebViewClient() {

        override fun shouldInterceptRequest(
            view: WebView?, request: WebResourceRequest?
        ): WebResourceResponse? {
            // Returning null lets the WebView load the request itself.
            if (isDestroyed || request == null) return null
            val url = request.url.toString()
            return when {
                // Base64 HTML data URLs, such as the page built by loadErrorPage, are left to the
                // WebView instead of the request runner.
                url.startsWith("data:text/html;base64") -> {
                    null
                }
                // SDK-internal resources are served locally by the scheme handler
                url.contains("mapssdk", ignoreCase = false) -> {
                    schemeHandler.createResponse(request.url)
                }
                else -> requestRunner.executeRequest(request)
            }
        }

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?
        ) {
            if (isDestroyed) return
            // Every page load error releases onMapReady, so the caller is not left waiting for MapLoad.
            mapReadyWithError()
            errorDispatcher.reportError(WebError.SslError(handler, error))
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            if (isDestroyed) return
            // Only main-frame HTTP errors release onMapReady; failures of subresources are just
            // reported.
            if (request?.isForMainFrame == true) mapReadyWithError()
            errorDispatcher.reportError(WebError.HttpError(request, errorResponse))
        }

        override fun onTooManyRedirects(view: WebView?, cancelMsg: Message?, continueMsg: Message?) {
            if (isDestroyed) return
            mapReadyWithError()
            errorDispatcher.reportError(WebError.TooManyRedirects(cancelMsg, continueMsg))
        }

        private fun loadErrorPage(view: WebView) {
            // Replaces the failed page with an empty table layout; NO_PADDING leaves out the
            // trailing '=' characters of the encoding.
            view.loadData(
                Base64.encodeToString(
                    "<html><body><div style=\"display: table; width: 100%; height: 100%\"><div style=\"display: table-cell; vertical-align: middle; height: 100px; border: 1px solid white\"></div></div></body></html>"
                        .toByteArray(Charsets.UTF_8), Base64.NO_PADDING
                ), "text/html", "base64"
            )
        }

        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {
            if (isDestroyed) return
            if (view != null) loadErrorPage(view)
            mapReadyWithError()
            errorDispatcher.reportError(WebError.WebResourceLoadingError(errorCode, description, failingUrl))
        }
    }

    private fun prepareDarkModeSettings() {
        // Masking leaves only the night bits of uiMode; settings change only when they equal
        // UI_MODE_NIGHT_YES.
        val currentNightMode =
            resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        when (currentNightMode) {
            Configuration.UI_MODE_NIGHT_YES -> {
                if (WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
                    WebSettingsCompat.setAlgorithmicDarkeningAllowed(settings, true)
                }
                if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                    // The strategy is set only where it is supported, and always before force dark
                    // is switched on.
                    if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK_STRATEGY)) {
                        WebSettingsCompat.setForceDarkStrategy(
                            settings,
                            WebSettingsCompat.DARK_STRATEGY_WEB_THEME_DARKENING_ONLY
                        )
                    }
                    WebSettingsCompat.setForceDark(settings, WebSettingsCompat.FORCE_DARK_ON)
                    // The black background is set only when force dark could be enabled.
                    setBackgroundColor(Color.BLACK)
                }
            }
        }
    }

    /**
     * Runs one script outside the queue. When the result arrives, callback runs first and then
     * command.onResult gets the raw result string; neither runs after onDestroy.
     */
    private fun runJsSingleCommand(command: JsMapViewCommand, callback: () -> Unit) {
        evaluateJavascript(command.script) {
            if (isDestroyed) return@evaluateJavascript
            callback.invoke()
            command.onResult?.invoke(it)
        }
    }

    /**
     * Takes one command per call and chains the next one from the result callback; when not loaded
     * or when the queue is empty it returns without changing queueRunning.
     */
    private fun runQueue() {
        if (!isLoaded) return
        val command = queue.poll() ?: return
        queueRunning = true
        logger.log("runQueue, command: ${command.javaClass.name}")
        // Commands run one by one: the next one starts after the previous result arrives
        evaluateJavascript(command.script) {
            if (isDestroyed) return@evaluateJavascript
            command.onResult?.invoke(it)
            // Commands added while the result was pending are picked up here, since runJsCommand
            // saw queueRunning as true and did not start another chain.
            if (queue.isNotEmpty()) {
                runQueue()
            } else {
                queueRunning = false
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility")
    fun initialize(onMapReady: () -> Unit) {
        // setWebContentsDebuggingEnabled is static, so in a debug config it applies to every
        // WebView in the process.
        if (ConfigResolver.isDebugConfig()) setWebContentsDebuggingEnabled(true)

        // Subscribing before loadUrl registers the handler before the page can post events.
        webViewEventBus.subscribe(::onMapEvent)

        settings.javaScriptEnabled = true

        prepareDarkModeSettings()

        // Page scripts reach the bus under the name MapsMessageHandler; onDestroy removes the
        // interface under the same name.
        addJavascriptInterface(webViewEventBus as WebViewEventBus, "MapsMessageHandler")
        loadUrl(urlResolver.tilesBaseUrl, headersProvider.headers)
        webViewClient = MapsWebViewClient()
        addJavascriptInterface(jsLogger, "LoggerHandler")

        this.onMapReady = onMapReady

        // Reads the controller in the background. On success it stores the script and injects it
        // only if the map already exists; otherwise CreateMap's callback injects it. A failure is
        // reported and logged.
        asyncRunner.runAsync({
            assetReader.readFromFile("MapController.js")
        }, { ctrl: String ->
            if (isDestroyed) return@runAsync
            controller = ctrl
            if (isMapCreated) initializeController()
        }, {
            errorDispatcher.reportError(WebError.CommonWebError(it))
            logger.logE("MapWebView: $it")
        })
    }

    open fun onDestroy() {
        // Set first so that callbacks still pending from JS or the async runner bail out.
        isDestroyed = true
        removeJavascriptInterface("MapsMessageHandler")
        webViewEventBus.unsubscribe(::onMapEvent)
        asyncRunner.dispose()
    }

    /**
     * Each command is passed with the current queue to MapCommandsMerger, and the result becomes
     * the new queue. A chain starts only when none is running, and runQueue still holds everything
     * back until isLoaded is set.
     */
    fun runJsCommand(vararg command: JsMapViewCommand) {
        command.forEach { cmd ->
            queue = mapCommandsReducer.mergeCommands(this.queue, cmd)
        }
        if (!queueRunning) {
            runQueue()
        }
    }
}
