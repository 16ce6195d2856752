/*
 * Contract for one compass mode, which applies its state to the given compass and map delegates,
 * the sensor event bus and optional listeners.
 */
package ru.brisarex.geo.mapssdk.compass.mode.state

import ru.brisarex.geo.data.Vector3
import ru.brisarex.geo.mapssdk.compass.CompassViewDelegate
import ru.brisarex.geo.mapssdk.eventbus.EventBus
import ru.brisarex.geo.mapssdk.map.MapViewDelegate
import ru.brisarex.geo.mapssdk.map.event.MapViewEvent

interface CompassControlsState {
    /**
     * Включиет указанное состояние для компасса
     */

    fun applyState(compassViewDelegate: CompassViewDelegate?, mapViewDelegate: MapViewDelegate?,
                   sensorEventBus: EventBus<Vector3>?, mapCameraPosEventListener: ((MapViewEvent) -> Unit)? = null, mapOrientationEventListener: ((Vector3) -> Unit)? = null)
}
