package ru.brisarex.geo.mapssdk.compass

/**
 * Black: the compass follows the map; Blue: the map follows the device's bearing.
 */
enum class CompassViewState {
    Black,
    Blue
}
