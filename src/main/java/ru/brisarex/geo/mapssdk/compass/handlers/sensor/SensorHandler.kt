/*
 * Base class for compass handlers of Vector3 sensor readings; the extra constructor ignores its
 * nullable marker and delegates to the primary one.
 */
package ru.brisarex.geo.mapssdk.compass.handlers.sensor

import ru.brisarex.geo.data.Vector3
import ru.brisarex.geo.mapssdk.compass.handlers.CompassEventHandler

abstract class SensorHandler(): CompassEventHandler<Vector3> {
    /**
     * The Java handlers (singletons) call super(null).
     */
    constructor(marker: kotlin.jvm.internal.DefaultConstructorMarker?) : this()
}
