/*
 * Builds one controller.flyTo call from a position and camera options. Each missing option is
 * turned into JS text before the string is assembled.
 */
package ru.brisarex.geo.mapssdk.map.webview.js

import ru.brisarex.geo.data.LatLon
import ru.brisarex.geo.data.MapCameraOptions
import ru.brisarex.geo.mapssdk.map.webview.merge.FullReplaceStrategy

internal class FlyTo(
    latLon: LatLon,
    animate: Boolean,
    cameraOptions: MapCameraOptions,
    duration: Int? = null,
) : JsMapViewCommand(
    script = with(latLon) {
        with(cameraOptions) {
            // Inside both with blocks, duration still means the constructor parameter, because
            // parameters win over receiver members. A null zoom emits a JS call that keeps the
            // current zoom.
            val jZoom = zoom ?: "controller.map.getZoom()"
            val jDuration = duration ?: "2000"
            val jCurve = curve.curve
            // A null bearing or padding side is written as the JS literal null.
            val jBearing = bearing ?: "null"

            val jTop = paddingTop ?: "null"
            val jLeft = paddingStart ?: "null"
            val jRight = paddingEnd ?: "null"
            val jBottom = paddingBottom ?: "null"
            buildString {
                append("controller.flyTo(")
                append("{")
                // Longitude comes first. So latLon (55.7, 37.6) gives center: [37.6, 55.7].
                append("center: [$longitude, $latitude], ")
                append("zoom: $jZoom, ")
                append("animate: $animate, ")
                append("duration: $jDuration, ")
                append("curve: $jCurve, ")
                append("bearing: $jBearing,")
                append("padding: {top: $jTop, left: $jLeft, right: $jRight, bottom: $jBottom}")
                append("})")
                append(";")
            }
        }
    },
    merger = FullReplaceStrategy(),
)
