package ru.cyvezo.transport.api.models.banner

/**
 * Body of {region}/banner/{id}/...: the [status] code and the [banner].
 */
data class BannerResponse(
    val status: Int,
    val banner: BannerResponseItem? = null,
)
