/*
 * Moshi model of one JSON event holding a type tag, a userInitiated flag, camera values (bearing,
 * zoom, scale, center, bounds), a coordinate pair, screen coordinates read from the key uiCoords,
 * and a marker id.
 */
package ru.brisarex.geo.mapssdk.map.webview

import ru.brisarex.geo.data.MapBounds

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field has a default, so a key missing from the JSON keeps that default instead of failing
 * the parse.
 */
@JsonClass(generateAdapter = true)
data class JsonEvent(
    @Json(name = "bearing")
    var bearing: Double = 0.toDouble(),
    @Json(name = "coords")
    var coords: Coords = Coords(0.toDouble(), 0.toDouble()),
    @Json(name = "uiCoords")
    var screenCoords: Array<Double> = arrayOf(0.toDouble(),0.toDouble()),
    @Json(name = "type")
    var type: TypeJson = TypeJson.None,
    @Json(name = "userInitiated")
    var userInitiated: Boolean = false,
    @Json(name = "zoom")
    var zoom: Double = 0.toDouble(),
    @Json(name = "markerId")
    var markerId: String = "",
    @Json(name = "bounds")
    val bounds: MapBounds = MapBounds(),
    @Json(name = "scale")
    val scale: Double = 0.0 ,
    @Json(name = "center")
    val center: Coords = Coords(0.0, 0.0)
)
