package ru.cyvezo.transport.api.models.news

/**
 * Body of {region}/news/list/{id}/{limit}/...: the [status] code and one page of the news list
 * ([newsList]: ids and update times; each news item is fetched by id).
 */
data class NewsListResponse(
    val status: Int,
    val newsList: List<NewsListItem>? = null,
)
