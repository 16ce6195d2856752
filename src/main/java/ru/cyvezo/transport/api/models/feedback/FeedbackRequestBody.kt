package ru.cyvezo.transport.api.models.feedback

/**
 * Body of POST {region}/feedback/...: the [FeedbackMessageItem] as [payload] (encrypted for a
 * registered user, plain JSON otherwise).
 */
data class FeedbackRequestBody(
    val payload: String,
)
