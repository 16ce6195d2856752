package ru.cyvezo.transport.api.models.info

/**
 * Payload of an offer response: the [url] of the public offer.
 */
data class OfferResponseData(
    val url: String? = null,
)
