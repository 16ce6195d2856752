package ru.brisarex.geo.mapssdk.compass.handlers.map

import ru.brisarex.geo.mapssdk.compass.handlers.CompassEventHandler
import ru.brisarex.geo.mapssdk.map.event.MapViewEvent

/**
 * Sealed, so every map-event handler subclass lives in this package and module.
 */
sealed class CompassMapHandler: CompassEventHandler<MapViewEvent>
