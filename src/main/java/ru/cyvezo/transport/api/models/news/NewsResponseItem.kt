package ru.cyvezo.transport.api.models.news

/**
 * A news item as the server sends it in {region}/news/{id}/...: its [title], HTML
 * [description], the times it was [created] and [updated] (server date format), the [map]
 * (city) it belongs to and its [category]; the last two may be absent.
 */
data class NewsResponseItem(
    val title: String,
    val description: String,
    val created: String,
    val updated: String,
    val map: Int? = null,
    val category: String? = null,
)
