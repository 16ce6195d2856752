package ru.cyvezo.transport.api.models.news

/**
 * Payload of a news list response: one page of news ids and update times ([newsList]).
 */
data class NewsListResponseData(
    val newsList: List<NewsListItem>,
)
