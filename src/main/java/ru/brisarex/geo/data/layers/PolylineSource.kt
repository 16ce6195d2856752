package ru.brisarex.geo.data.layers

/**
 * An encoded polyline string.
 */
data class PolylineSource(
    override val id: String,
    val polylineData: String,
    val lineMetrics: Boolean = false
) : MapDataSource()
