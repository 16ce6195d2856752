package ru.cyvezo.transport.api.models.service

/**
 * A social network link of the support contacts: the network's [type] name (e.g. "vk",
 * "telegram") and the [url] of the page.
 */
data class SocialContactItem(
    val type: String,
    val url: String? = null,
)
