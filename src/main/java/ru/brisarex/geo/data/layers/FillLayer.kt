package ru.brisarex.geo.data.layers

data class FillLayer(
    override val layerId: String,
    override val sourceId: String,
    override val paintProperties: FillPaintProperties
) : Layer() {
    override val type: RenderingType get() = RenderingType.Fill
}
