package ru.cyvezo.transport.api.models.map

/**
 * One feature of a map's points (a service, a payment method...): its [id], the feature [group]
 * it belongs to, its [name], whether it is offered as a map [filter] and whether it is shown in a
 * point's details ([display]).
 */
data class MapFeature(
    val id: Int,
    val group: Int,
    val name: String,
    val filter: Boolean,
    val display: Boolean,
)
