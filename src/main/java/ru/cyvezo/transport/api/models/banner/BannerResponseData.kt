package ru.cyvezo.transport.api.models.banner

/**
 * Payload of a banner response: the decoded [banner].
 */
data class BannerResponseData(
    val banner: BannerItem? = null,
)
