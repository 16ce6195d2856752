package ru.cyvezo.transport.api.models.news

/**
 * Payload of a pinned news response: the ids and update times of the pinned news
 * ([newsPinnedList]).
 */
data class NewsPinnedListResponseData(
    val newsPinnedList: List<NewsPinnedListItem>,
)
