package ru.brisarex.geo.data

/**
 * One map event for the host's common listener; fields that the event type does not carry are
 * null.
 */
data class MapCommonEvent(
    val isUserInteraction: Boolean,
    val eventType: MapEventType,
    val zoom: Double? = null,
    val bearing: Double? = null,
    val coordinates: LatLon? = null,
    val mapBounds: MapBounds? = null,
    val markerId: String? = null,
    val screenLocation: ScreenLocation? = null,
    val scale: Double? = null
)
