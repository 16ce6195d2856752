package ru.cyvezo.transport.api.models.feedback

/**
 * Body of POST {region}/feedback/...: the [status] code and the [id] of the created request.
 */
data class FeedbackResponse(
    val status: Int,
    val id: Int? = null,
)
