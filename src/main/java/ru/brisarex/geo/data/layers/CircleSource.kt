package ru.brisarex.geo.data.layers

import ru.brisarex.geo.data.LatLon

/**
 * A circle of radius (metres) around center, drawn by the page as a polygon of steps points.
 */
data class CircleSource(
    override val id: String,
    val center: LatLon,
    val radius: Double,
    val steps: Int = 64
) : MapDataSource()
