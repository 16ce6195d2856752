/*
 * Keeps the map's zoom buttons in step with the map. initialize stores the map and button
 * delegates and subscribes to map events. The plus and minus handlers zoom by half a level with
 * animation, but only while the map allows zoom and rotation, and each ZoomEnd event enables or
 * disables the buttons according to the level reached. release unsubscribes and drops the map
 * delegate, after which button presses do nothing.
 */
package ru.brisarex.geo.mapssdk.zoom

import ru.brisarex.geo.mapssdk.map.MapViewDelegate
import ru.brisarex.geo.mapssdk.map.event.MapViewEvent
import ru.brisarex.geo.mapssdk.map.event.ZoomEnd

internal class ZoomViewController : ZoomController {

    constructor()

    private var mapViewDelegate: MapViewDelegate? = null

    private var zoomView: ZoomViewDelegate? = null

    override fun initialize(view: ZoomViewDelegate, mapViewDelegate: MapViewDelegate) {
        this.mapViewDelegate = mapViewDelegate
        zoomView = view
        mapViewDelegate.subscribe(::onMapEvent)
    }

    override fun release() {
        mapViewDelegate?.unsubscribe(::onMapEvent)
        mapViewDelegate = null
    }

    override fun onPlusButton() {
        if (mapViewDelegate?.isZoomRotateEnabled == true) {
            mapViewDelegate?.zoomIn(DEFAULT_STEP, animated = true)
        }
    }

    override fun onMinusButton() {
        if (mapViewDelegate?.isZoomRotateEnabled == true) {
            mapViewDelegate?.zoomOut(DEFAULT_STEP, animated = true)
        }
    }

    private fun onMapEvent(event: MapViewEvent) {
        when (event) {
            is ZoomEnd -> {
                // The branches exclude each other: at zoom 20.0 or above only plus is disabled, at
                // 1.0 or below only minus is disabled, and any level in between, such as 12.5,
                // enables both.
                when {
                    event.zoom >= MAX_ZOOM_LEVEL -> {
                        zoomView?.disablePlus(true)
                    }
                    event.zoom <= MIN_ZOOM_LEVEL -> {
                        zoomView?.disableMinus(true)
                    }
                    else -> {
                        zoomView?.disablePlus(false)
                        zoomView?.disableMinus(false)
                    }
                }
            }
        }
    }

    companion object {
        private const val MAX_ZOOM_LEVEL = 20.0f
        private const val MIN_ZOOM_LEVEL = 1.0f
        private const val DEFAULT_STEP = 0.5f
    }
}
