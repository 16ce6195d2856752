package ru.cyvezo.transport.api.models.banner

/**
 * A promo banner as the home screen shows it: its [id], [title], [subtitle], the [picture]
 * image bytes, the [url] (web page or in-app deep link) it opens, the time it last changed,
 * [updated] (server date format), and the [map] (city) it belongs to (0 = every map).
 */
data class Banner(
    val id: Int,
    val title: String,
    val subtitle: String?,
    val picture: ByteArray,
    val url: String?,
    val updated: String,
    val map: Int,
)
