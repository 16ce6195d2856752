package ru.cyvezo.transport.api.models.feedback

/**
 * Payload of a feedback subjects response: the [subjects].
 */
data class FeedbackSubjectsListResponseData(
    val subjects: List<String>,
)
