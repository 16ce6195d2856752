/*
 * Builds a controller.addSource script from GeoJSON text, a source id and the lineMetrics flag.
 * Both strings pass through JSONObject.quote, so quotes inside them stay within JS string
 * literals.
 */
package ru.brisarex.geo.mapssdk.map.webview.js

import org.json.JSONObject

import ru.brisarex.geo.mapssdk.map.webview.merge.NoMergeStrategy

import kotlin.Function1

internal class AddGeojsonSource(
    sourceId: String,
    geojsonData: String,
    lineMetrics: Boolean = false,
    onResult: Function1<String, Unit>? = null,
) : JsMapViewCommand(
    script = "controller.addSource(${JSONObject.quote(geojsonData)}, ${JSONObject.quote(sourceId)}, $lineMetrics);",
    merger = NoMergeStrategy(),
    onResult = onResult,
)
