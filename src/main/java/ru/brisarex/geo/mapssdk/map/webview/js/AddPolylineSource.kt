/*
 * Builds a controller.addPolylineSource script. The quoted source comes first, then the quoted id,
 * then lineMetrics written as a bare true or false.
 */
package ru.brisarex.geo.mapssdk.map.webview.js

import org.json.JSONObject

import ru.brisarex.geo.mapssdk.map.webview.merge.NoMergeStrategy

import kotlin.Function1

internal class AddPolylineSource(
    source: String,
    id: String,
    lineMetrics: Boolean = false,
    onResult: Function1<String, Unit>? = null,
) : JsMapViewCommand(
    script = "controller.addPolylineSource(${JSONObject.quote(source)},${JSONObject.quote(id)}, $lineMetrics);",
    merger = NoMergeStrategy(),
    onResult = onResult,
)
