package ru.brisarex.geo.data

import com.squareup.moshi.Json

/**
 * A geographic point. The map page names the fields "lat" and "lng".
 */
data class LatLon(
    @Json(name = "lat")
    val latitude: Double,
    @Json(name = "lng")
    val longitude: Double
) {
    /**
     * From a MapLocation's nullable fields; a missing coordinate becomes 0.0.
     */
    constructor(latitude: Double?, longitude: Double?) : this(latitude ?: 0.0, longitude ?: 0.0)

    val lat: Double get() = latitude

    val lng: Double get() = longitude
}
