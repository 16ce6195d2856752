package ru.cyvezo.transport.cache.news

/**
 * The list columns of a `news` row (id, title, created, pinned, read, category), read by
 * NewsDao.getNewsTitles and NewsDao.getPinnedNewsTitles without the description.
 */
data class NewsListItemDB(
    val id: Int,
    val title: String,
    val created: Long,
    val pinned: Boolean,
    val read: Boolean,
    val category: String,
)
