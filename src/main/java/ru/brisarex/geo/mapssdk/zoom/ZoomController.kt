package ru.brisarex.geo.mapssdk.zoom

import ru.brisarex.geo.mapssdk.map.MapViewDelegate

/**
 * Drives a zoom view's plus and minus buttons.
 */
interface ZoomController {
    fun initialize(view: ZoomViewDelegate, mapViewDelegate: MapViewDelegate)

    fun release()

    fun onPlusButton()

    fun onMinusButton()
}
