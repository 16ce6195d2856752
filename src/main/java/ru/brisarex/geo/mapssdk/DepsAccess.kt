package ru.brisarex.geo.mapssdk

import ru.brisarex.geo.mapssdk.async.AsyncRunner
import ru.brisarex.geo.mapssdk.compass.CompassController
import ru.brisarex.geo.mapssdk.currentlocation.MyLocationBtnController
import ru.brisarex.geo.mapssdk.error.ErrorDispatcher
import ru.brisarex.geo.mapssdk.eventbus.EventBus
import ru.brisarex.geo.mapssdk.map.event.MapViewEvent
import ru.brisarex.geo.mapssdk.map.webview.SchemeHandler
import ru.brisarex.geo.mapssdk.map.webview.request.WebViewRequestRunner
import ru.brisarex.geo.mapssdk.zoom.ZoomController

// Property-style access to the container's getters, as the SDK's views and web view read them.

internal val DepsContainer.asyncRunner: AsyncRunner get() = getAsyncRunner()

internal val DepsContainer.errorDispatcher: ErrorDispatcher get() = getErrorDispatcher()

internal val DepsContainer.webViewEventBus: EventBus<MapViewEvent> get() = getWebViewEventBus()

internal val DepsContainer.webViewRequestRunner: WebViewRequestRunner get() = getWebViewRequestRunner()

internal val DepsContainer.schemeHandler: SchemeHandler get() = getSchemeHandler()

internal val DepsContainer.compassController: CompassController get() = getCompassController()

internal val DepsContainer.myLocationBtnController: MyLocationBtnController get() = getMyLocationBtnController()

internal val DepsContainer.zoomController: ZoomController get() = getZoomController()
