package ru.cyvezo.transport.api.models.news

/**
 * One entry of a page of the server's news list: the news [id] and the time it last changed,
 * [updated], in the server's DateFormats.serverFull pattern. The news itself is fetched by id.
 */
data class NewsListItem(
    val id: Int,
    val updated: String,
)
