package ru.cyvezo.transport.api.models.map

/**
 * Payload of a map response: the [map].
 */
data class MapResponseData(
    val map: MapResponseItem? = null,
)
