package ru.cyvezo.transport.api.models.info

/**
 * Body of regions/{language}: the [status] code and the [list] of regions.
 */
data class RegionsListResponse(
    val status: Int,
    val list: List<RegionItem>? = null,
)
