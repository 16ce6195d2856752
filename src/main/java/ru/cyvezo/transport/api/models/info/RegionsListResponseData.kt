package ru.cyvezo.transport.api.models.info

/**
 * Payload of a region list response: the [regions].
 */
data class RegionsListResponseData(
    val regions: List<RegionItem>,
)
