package ru.cyvezo.transport.api.models.banner

/**
 * One entry of the server's banner list ({region}/banner/list/...): the banner [id] and the time
 * it last changed, [updated], in the server's DateFormats.serverFull pattern. The banner itself is
 * fetched by id.
 */
data class BannerListItem(
    val id: Int,
    val updated: String,
)
