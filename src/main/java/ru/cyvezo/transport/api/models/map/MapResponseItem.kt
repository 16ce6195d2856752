package ru.cyvezo.transport.api.models.map

/**
 * A map as the server sends it in {region}/map/{id}/...: the feature [groups], the [features]
 * and the service points ([tags]).
 */
data class MapResponseItem(
    val groups: List<MapGroup>,
    val features: List<MapFeatureResponseItem>,
    val tags: List<MapTagResponseItem>,
)
