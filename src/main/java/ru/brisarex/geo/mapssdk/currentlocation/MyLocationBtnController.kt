package ru.brisarex.geo.mapssdk.currentlocation

import ru.brisarex.geo.data.MapMode
import ru.brisarex.geo.mapssdk.map.MapViewDelegate

/**
 * Drives the my-location button: its state from the location events, and the camera on clicks.
 */
interface MyLocationBtnController {
    fun initialize(view: MyLocationBtnDelegate, mapViewDelegate: MapViewDelegate)

    fun onClick()

    /**
     * The button's click; same as onClick.
     */
    fun onMyLocationButtonClicked() = onClick()

    fun release()

    fun setMode(mode: MapMode)
}
