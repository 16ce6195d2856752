package ru.cyvezo.transport.api.models.faq

/**
 * Payload of a FAQ question response: the [question].
 */
data class FaqResponseData(
    val question: Faq? = null,
)
