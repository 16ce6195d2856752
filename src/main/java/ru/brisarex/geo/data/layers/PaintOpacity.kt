package ru.brisarex.geo.data.layers

/**
 * An opacity (0..1) given directly or read from each feature's property opacityField.
 */
sealed class PaintOpacity {
    data class CustomOpacity(val opacity: Float) : PaintOpacity()

    data class SourceOpacity(val opacityField: String) : PaintOpacity()
}
