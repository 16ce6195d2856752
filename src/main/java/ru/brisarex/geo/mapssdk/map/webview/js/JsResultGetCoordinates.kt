/*
 * The Moshi-generated adapter reads a JS result {"lat": …, "lng": …} into latitude and longitude.
 */
package ru.brisarex.geo.mapssdk.map.webview.js

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class JsResultGetCoordinates(
    @Json(name = "lat") val latitude: Double,
    @Json(name = "lng") val longitude: Double,
)
