package ru.cyvezo.transport.api.models.news

/**
 * Body of {region}/news/pinned/list/...: the [status] code and the news pinned to the home
 * screen ([pinnedList]: ids and update times).
 */
data class NewsPinnedListResponse(
    val status: Int,
    val pinnedList: List<NewsPinnedListItem>? = null,
)
