package ru.cyvezo.transport.api.models.trip

/**
 * Body of {region}/trip/list/{number}/...: the [status] code and the card's [list] of trips.
 */
data class TripsListResponse(
    val status: Int,
    val list: List<TripItem>? = null,
)
