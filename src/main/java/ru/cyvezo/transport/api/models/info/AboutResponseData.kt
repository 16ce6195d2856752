package ru.cyvezo.transport.api.models.info

/**
 * The "about company" page: the time it last changed, [updated] (server date format), and its
 * HTML [text]. Either is absent when the request asked only for the other (see [AboutMode]).
 */
data class AboutResponseData(
    val updated: String? = null,
    val text: String? = null,
)
