package ru.brisarex.geo.mapssdk.compass

import ru.brisarex.geo.data.MapMode
import ru.brisarex.geo.mapssdk.map.MapViewDelegate

/**
 * Drives a compass view from the map's rotation and the device's orientation.
 */
interface CompassController {
    fun initialize(view: CompassViewDelegate, mapViewDelegate: MapViewDelegate)

    fun release()

    fun setMode(mode: MapMode)
}
