package ru.cyvezo.transport.api.models.banner

/**
 * Payload of a banner list response: the banners' ids and update times.
 */
data class BannersListResponseData(
    val list: List<BannerListItem>,
)
