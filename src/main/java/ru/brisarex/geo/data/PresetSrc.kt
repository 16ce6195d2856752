package ru.brisarex.geo.data

data class PresetSrc(val image: MarkerImage) : ImageSrcValue()
