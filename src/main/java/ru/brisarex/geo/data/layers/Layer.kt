package ru.brisarex.geo.data.layers

/**
 * A layer of the map page drawing the source sourceId.
 */
sealed class Layer {
    abstract val layerId: String
    abstract val sourceId: String
    abstract val type: RenderingType
    abstract val paintProperties: PaintProperties
}
