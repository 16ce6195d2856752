package ru.cyvezo.transport.api.models.feedback

/**
 * Payload of a feedback response: the [id] of the created request.
 */
data class FeedbackResponseData(
    val id: Int,
)
