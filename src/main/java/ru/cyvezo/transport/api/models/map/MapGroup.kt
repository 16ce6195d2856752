package ru.cyvezo.transport.api.models.map

/**
 * A group of service point features (e.g. "Payment", "Accessibility"): its [id] and display
 * [name]. Each [MapFeature] names its group.
 */
data class MapGroup(
    val id: Int,
    val name: String,
)
