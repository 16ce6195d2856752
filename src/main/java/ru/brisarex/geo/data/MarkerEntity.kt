package ru.brisarex.geo.data

/**
 * A marker to place on the map: its id comes back in marker clicks.
 */
data class MarkerEntity(
    val id: String,
    val coordinates: MapLocation,
    val imageSrc: ImageSrcValue,
    val alignment: ImageAlignment = ImageAlignment.Center()
)
