package ru.brisarex.geo.mapssdk.map.webview

import com.squareup.moshi.JsonClass

/**
 * One marker as the map page reads it: image is the scheme handler's index of its bitmap, coords
 * are [longitude, latitude] as strings, sizes and offsets in dp. Written by JsonMarkerJsonAdapter.
 */
@JsonClass(generateAdapter = true)
class JsonMarker(
    val id: String,
    val image: String,
    val coords: Array<String>,
    val width: Int,
    val height: Int,
    val offsetX: Int,
    val offsetY: Int
)
