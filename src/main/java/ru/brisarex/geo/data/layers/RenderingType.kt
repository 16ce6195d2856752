package ru.brisarex.geo.data.layers

enum class RenderingType {
    Fill,
    Line
}
