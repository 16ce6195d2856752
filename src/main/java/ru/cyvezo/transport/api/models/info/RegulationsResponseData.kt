package ru.cyvezo.transport.api.models.info

/**
 * Payload of a regulations response: the [url] of the documents page.
 */
data class RegulationsResponseData(
    val url: String,
)
