package ru.cyvezo.transport.api.models.feedback

/**
 * Body of {region}/feedback/subject/list/...: the [status] code and the [list] of feedback
 * subjects the user can choose from.
 */
data class FeedbackSubjectsListResponse(
    val status: Int,
    val list: List<String>? = null,
)
