package ru.cyvezo.transport.api.models.info

/**
 * Body of {region}/app/regulations: the [status] code and the [url] of the documents page.
 */
data class RegulationsResponse(
    val status: Int,
    val url: String? = null,
)
