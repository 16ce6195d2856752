package ru.brisarex.geo.data.layers

data class FillPaintProperties(
    val fillColor: PaintColor,
    val fillOpacity: PaintOpacity = PaintOpacity.CustomOpacity(1f)
) : PaintProperties()
