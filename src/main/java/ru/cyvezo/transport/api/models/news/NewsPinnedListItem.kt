package ru.cyvezo.transport.api.models.news

/**
 * One entry of the server's list of pinned news: the news [id] and the time it last changed,
 * [updated], in the server's DateFormats.serverFull pattern.
 */
data class NewsPinnedListItem(
    val id: Int,
    val updated: String,
)
