package ru.brisarex.geo.data.layers

/**
 * A colour gradient along a line (its source needs lineMetrics); offsets run from 0 to 1.
 */
data class LineGradient(val stops: List<Stop>) {
    data class Stop(val offset: Float, val color: String)
}
