package ru.brisarex.geo.data.layers

/**
 * A colour given directly ("#RRGGBB") or read from each feature's property colorField.
 */
sealed class PaintColor {
    data class CustomColor(val color: String) : PaintColor()

    data class SourceColor(val colorField: String) : PaintColor()
}
