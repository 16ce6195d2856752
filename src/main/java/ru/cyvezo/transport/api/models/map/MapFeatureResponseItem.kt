package ru.cyvezo.transport.api.models.map

/**
 * A feature as the server sends it in a map: like [MapFeature], but [filter] and [display] are
 * numbers (1 = yes, anything else = no).
 */
data class MapFeatureResponseItem(
    val id: Int,
    val group: Int,
    val name: String,
    val filter: Int,
    val display: Int,
)
