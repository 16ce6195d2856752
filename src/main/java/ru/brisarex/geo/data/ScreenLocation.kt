package ru.brisarex.geo.data

/**
 * A point on the map view, in density-independent pixels from its top-left corner.
 */
data class ScreenLocation(val x: Double, val y: Double)
