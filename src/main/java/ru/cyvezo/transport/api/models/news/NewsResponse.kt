package ru.cyvezo.transport.api.models.news

/**
 * Body of {region}/news/{id}/...: the [status] code and the [news] item.
 */
data class NewsResponse(
    val status: Int,
    val news: NewsResponseItem? = null,
)
