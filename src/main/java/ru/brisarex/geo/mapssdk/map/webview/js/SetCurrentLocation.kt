package ru.brisarex.geo.mapssdk.map.webview.js

import ru.brisarex.geo.data.MapLocation
import ru.brisarex.geo.mapssdk.map.webview.merge.FullReplaceStrategy

/**
 * Moves the user's position marker; only the latest location matters, so a queued one is
 * replaced. Bearing and accuracy go as the JS literal null when unknown.
 */
internal class SetCurrentLocation(location: MapLocation) : JsMapViewCommand(
    script = "controller.setCurrentLocation([${location.longitude}, ${location.latitude}], " +
        "${location.bearing ?: "null"}, ${location.accuracy ?: "null"});",
    merger = FullReplaceStrategy(),
)
