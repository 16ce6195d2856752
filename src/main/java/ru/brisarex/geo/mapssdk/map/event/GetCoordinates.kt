/*
 * Map event with a latitude, longitude and screen location; userInitiated defaults to true.
 */
package ru.brisarex.geo.mapssdk.map.event

import ru.brisarex.geo.data.ScreenLocation

class GetCoordinates(
    override val userInitiated: Boolean = true,
    val lat: Double,
    val lon: Double,
    val screenLocation:  ScreenLocation
) : MapViewEvent()
