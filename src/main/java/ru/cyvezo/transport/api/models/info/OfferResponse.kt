package ru.cyvezo.transport.api.models.info

/**
 * Body of {region}/app/offer: the [status] code and the [url] of the public offer.
 */
data class OfferResponse(
    val status: Int,
    val url: String? = null,
)
