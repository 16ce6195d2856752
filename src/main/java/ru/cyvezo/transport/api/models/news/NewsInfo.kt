package ru.cyvezo.transport.api.models.news

/**
 * A news entry as the news list shows it: its [id], [title], the time it was [created] (in the
 * server date format), whether it is [pinned] to the home screen, whether the user has [read] it
 * and its [category].
 */
data class NewsInfo(
    val id: Int,
    val title: String,
    val created: String,
    val pinned: Boolean,
    var read: Boolean,
    val category: String,
)
