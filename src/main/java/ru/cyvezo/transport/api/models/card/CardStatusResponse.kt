package ru.cyvezo.transport.api.models.card

/**
 * Body of {region}/card/status/...: the [status] code and the [card] status as encrypted Base64
 * text (JSON of [CardStatusResponseData] once decrypted); absent when status is not 0.
 */
data class CardStatusResponse(
    val status: Int,
    val card: String? = null,
)
