package ru.cyvezo.transport.api.models.map

/**
 * Body of {region}/map/list/...: the [status] code and the [list] of maps (ids, names and
 * update times; each map is fetched by id).
 */
data class MapsListResponse(
    val status: Int,
    val list: List<MapListItem>? = null,
)
