package ru.cyvezo.transport.api.models.news

/**
 * Payload of a news item response: the [news] item.
 */
data class NewsResponseData(
    val news: NewsResponseItem? = null,
)
