package ru.cyvezo.transport.api.models.faq

/**
 * Body of {region}/faq/{id}/...: the [status] code and the [question].
 */
data class FaqResponse(
    val status: Int,
    val question: Faq? = null,
)
