package ru.cyvezo.transport.api.models.banner

/**
 * A banner read from the server, with its [picture] already decoded from Base64: [title],
 * [subtitle], [url], the time it last changed, [updated], and the [map] (city) it belongs to,
 * absent when not sent.
 */
data class BannerItem(
    val title: String,
    val subtitle: String?,
    val picture: ByteArray,
    val url: String?,
    val updated: String,
    val map: Int? = null,
)
