package ru.cyvezo.transport.api.models.faq

/**
 * One entry of the server's FAQ list ({region}/faq/list/...): the question [id] and the time it
 * last changed, [updated], in the server's DateFormats.serverFull pattern. The question itself is
 * fetched by id.
 */
data class FaqListItem(
    val id: Int,
    val updated: String,
)
