package ru.cyvezo.transport.api.models.trip

/**
 * Payload of a trips list response: the card's [trips].
 */
data class TripsListResponseData(
    val trips: List<TripItem>,
)
