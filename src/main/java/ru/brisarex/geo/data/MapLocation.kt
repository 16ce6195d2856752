package ru.brisarex.geo.data

/**
 * A location on the map; any field may be null (EMPTY has none), as with a location source that
 * has no fix yet.
 */
data class MapLocation @JvmOverloads constructor(
    val latitude: Double?,
    val longitude: Double?,
    val speed: Float? = null,
    val bearing: Float? = null,
    val accuracy: Float? = null,
    val altitude: Double? = null
) {
    companion object {
        val EMPTY = MapLocation(null, null)
    }
}
