/*
 * Base class for compass handlers of map view events; its extra constructor ignores the nullable
 * marker argument and delegates to the primary one.
 */
package ru.brisarex.geo.mapssdk.compass.handlers.map

import ru.brisarex.geo.mapssdk.compass.handlers.CompassEventHandler
import ru.brisarex.geo.mapssdk.map.event.MapViewEvent

abstract class CompassMapHandler(): CompassEventHandler<MapViewEvent> {
    /**
     * The Java handlers (singletons) call super(null).
     */
    constructor(marker: kotlin.jvm.internal.DefaultConstructorMarker?) : this()
}
