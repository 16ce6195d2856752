package ru.cyvezo.transport.api.models.card

/**
 * Body of {region}/card/state/...: the [status] code and the sector [state] as encrypted Base64
 * text (JSON of [CardStateItem] once decrypted); absent when status is not 0.
 */
data class CardStateResponse(
    val status: Int,
    val state: String? = null,
)
