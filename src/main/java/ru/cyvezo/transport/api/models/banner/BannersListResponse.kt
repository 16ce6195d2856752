package ru.cyvezo.transport.api.models.banner

/**
 * Body of {region}/banner/list/...: the [status] code and the [list] of banners (ids and update
 * times; each banner is fetched by id).
 */
data class BannersListResponse(
    val status: Int,
    val list: List<BannerListItem>? = null,
)
