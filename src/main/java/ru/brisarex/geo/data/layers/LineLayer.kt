package ru.brisarex.geo.data.layers

data class LineLayer(
    override val layerId: String,
    override val sourceId: String,
    override val paintProperties: LinePaintProperties
) : Layer() {
    override val type: RenderingType get() = RenderingType.Line
}
