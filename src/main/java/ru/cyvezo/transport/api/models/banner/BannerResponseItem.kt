package ru.cyvezo.transport.api.models.banner

/**
 * A banner as the server sends it in {region}/banner/{id}/...: like [BannerItem], but the
 * [picture] is Base64 text.
 */
data class BannerResponseItem(
    val title: String,
    val subtitle: String? = null,
    val picture: String,
    val url: String? = null,
    val updated: String,
    val map: Int? = null,
)
