package ru.cyvezo.transport.api.models.trip

/**
 * One trip (validation) of a card ({region}/trip/list/{number}/...): the [time] of the trip
 * (server date format), the [route] number, the [amount] charged (kopecks, or trips/days as
 * [unit] says: 0 = money, 1 = trips, 2 = days), the [transport] type (absent when unknown), the
 * [tariff] name, the validator [terminal], and the carrier ([operator], [division]).
 */
data class TripItem(
    val time: String,
    val route: String? = null,
    val amount: Int,
    val unit: Int,
    val transport: Int? = null,
    val tariff: String? = null,
    val terminal: String? = null,
    val operator: String? = null,
    val division: String? = null,
)
