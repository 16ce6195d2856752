/*
 * Coordinate pair that Moshi reads from the JSON keys lat and lng, with each value defaulting to
 * zero.
 */
package ru.brisarex.geo.mapssdk.map.webview

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Coords(
    @Json(name = "lat")
    var lat: Double = 0.toDouble(),
    @Json(name = "lng")
    var lng: Double = 0.toDouble()
)
