package ru.brisarex.geo.data.layers

/**
 * GeoJSON text (UTF-8 bytes); lineMetrics lets line layers use a gradient along the line.
 */
class GeojsonSource(
    override val id: String,
    val geojsonData: ByteArray,
    val lineMetrics: Boolean = false
) : MapDataSource()
