package ru.brisarex.geo.data.layers

/**
 * lineDasharray is (dash, gap) in line widths; (0, 0) draws a solid line.
 */
data class LinePaintProperties(
    val lineColor: PaintColor,
    val lineWidth: Float = 1f,
    val lineOpacity: PaintOpacity = PaintOpacity.CustomOpacity(1f),
    val lineDasharray: Pair<Float, Float> = 0f to 0f,
    val lineGradient: LineGradient? = null
) : PaintProperties()
