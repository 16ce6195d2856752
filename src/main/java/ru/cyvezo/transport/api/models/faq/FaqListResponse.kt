package ru.cyvezo.transport.api.models.faq

/**
 * Body of {region}/faq/list/...: the [status] code and the [list] of questions (ids and update
 * times; each question is fetched by id).
 */
data class FaqListResponse(
    val status: Int,
    val list: List<FaqListItem>? = null,
)
