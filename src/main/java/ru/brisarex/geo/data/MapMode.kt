package ru.brisarex.geo.data

/**
 * How the camera follows the user: not at all, the location, or location and bearing; Initial
 * returns to the configured start mode.
 */
enum class MapMode {
    Free,
    FollowLocation,
    FollowBearingAndLocation,
    Initial
}
