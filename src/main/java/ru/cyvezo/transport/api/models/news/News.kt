package ru.cyvezo.transport.api.models.news

/**
 * A whole news item as the detail screen shows it: its [id], [title], HTML [description], the
 * times it was [created] and [updated] (server date format), whether it is [pinned] and [read],
 * the [map] (city) it belongs to (0 = every map) and its [category].
 */
data class News(
    val id: Int,
    val title: String,
    val description: String,
    val created: String,
    val updated: String,
    val pinned: Boolean,
    val read: Boolean,
    val map: Int,
    val category: String,
)
