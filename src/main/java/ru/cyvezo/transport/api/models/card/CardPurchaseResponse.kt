package ru.cyvezo.transport.api.models.card

/**
 * Body of {region}/card/purchase/...: the [status] code and the created [operation] as encrypted
 * Base64 text (JSON of [CardCreatedOperation] once decrypted); absent when status is not 0.
 */
data class CardPurchaseResponse(
    val status: Int,
    val operation: String? = null,
)
