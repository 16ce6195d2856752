package ru.brisarex.geo.data.layers

sealed class PaintProperties
