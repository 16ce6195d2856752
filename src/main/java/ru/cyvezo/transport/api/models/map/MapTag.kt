package ru.cyvezo.transport.api.models.map

/**
 * A service point shown on the map: its [name], [address], [description], position ([lat],
 * [lng]), whether it is working now ([status]) and the ids of the [features] it offers
 * (see [MapFeature]).
 */
data class MapTag(
    val name: String,
    val address: String,
    val description: String,
    val lat: Double,
    val lng: Double,
    val status: Boolean,
    val features: List<Int>,
)
