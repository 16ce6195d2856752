package ru.cyvezo.transport.api.models.map

/**
 * A map (city) with everything shown on it: its [id] and [name], the feature [groups] and
 * [features] used to describe and filter points, the service points ([tags]) and the time the
 * map last changed, [updated] (server date format).
 */
data class MapItem(
    val id: Int,
    val name: String,
    val groups: List<MapGroup>,
    val features: List<MapFeature>,
    val tags: List<MapTag>,
    val updated: String,
)
