package ru.brisarex.geo.data

/**
 * The compass and my-location mode a map starts in.
 */
enum class CompassLocationMode {
    FreeArrow,
    StableArrow,
    Paired
}
