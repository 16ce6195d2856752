package ru.brisarex.geo.mapssdk.compass.mode.state

import ru.brisarex.geo.data.Vector3
import ru.brisarex.geo.mapssdk.compass.CompassViewDelegate
import ru.brisarex.geo.mapssdk.eventbus.EventBus
import ru.brisarex.geo.mapssdk.map.MapViewDelegate

interface CompassControlsState {
    /**
     * Включиет указанное состояние для компасса
     */

    fun applyState(compassViewDelegate: CompassViewDelegate, mapViewDelegate: MapViewDelegate,
                   sensorEventBus: EventBus<Vector3>, onStateApplied: ((CompassControlsState) -> Unit)? = null, onFail: ((Throwable) -> Unit)? = null)
}
