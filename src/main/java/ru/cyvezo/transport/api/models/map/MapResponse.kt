package ru.cyvezo.transport.api.models.map

/**
 * Body of {region}/map/{id}/...: the [status] code and the [map].
 */
data class MapResponse(
    val status: Int,
    val map: MapResponseItem? = null,
)
