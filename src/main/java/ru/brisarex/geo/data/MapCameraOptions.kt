package ru.brisarex.geo.data

/**
 * Where a flight ends: null values keep the map's current bearing, zoom and padding.
 */
data class MapCameraOptions(
    val bearing: Float? = null,
    val zoom: Float? = null,
    val curve: CameraCurve = CameraCurve.Default,
    val paddingTop: Double? = null,
    val paddingStart: Double? = null,
    val paddingEnd: Double? = null,
    val paddingBottom: Double? = null
)
