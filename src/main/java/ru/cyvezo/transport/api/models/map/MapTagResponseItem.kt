package ru.cyvezo.transport.api.models.map

/**
 * A service point as the server sends it in a map: like [MapTag], but [status] is a number
 * (1 = working, anything else = not working).
 */
data class MapTagResponseItem(
    val name: String,
    val address: String,
    val description: String,
    val lat: Double,
    val lng: Double,
    val status: Int,
    val features: List<Int>,
)
