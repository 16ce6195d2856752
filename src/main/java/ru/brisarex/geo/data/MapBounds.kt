package ru.brisarex.geo.data

/**
 * The visible area of the map, by its south-west and north-east corners.
 */
data class MapBounds(
    val southwest: LatLon = LatLon(0.0, 0.0),
    val northeast: LatLon = LatLon(0.0, 0.0)
)
