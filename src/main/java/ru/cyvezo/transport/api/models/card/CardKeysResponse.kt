package ru.cyvezo.transport.api.models.card

/**
 * Body of {region}/card/keys/...: the [status] code and the [keys] as encrypted Base64 text (JSON
 * of [CardKeysItem] once decrypted); absent when status is not 0.
 */
data class CardKeysResponse(
    val status: Int,
    val keys: String? = null,
)
