package ru.cyvezo.transport.api.models.card

/**
 * Body of {region}/card/options/...: the [status] code and the sector [options] as encrypted
 * Base64 text (JSON of [CardOptionsItem] once decrypted); absent when status is not 0.
 */
data class CardOptionsResponse(
    val status: Int,
    val options: String? = null,
)
