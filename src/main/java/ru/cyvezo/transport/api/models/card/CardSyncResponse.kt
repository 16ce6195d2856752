package ru.cyvezo.transport.api.models.card

/**
 * Body of {region}/card/sync/...: the [status] code and the sector [update] as encrypted Base64
 * text (JSON of [CardUpdateResponseItem] once decrypted); absent when status is not 0.
 */
data class CardSyncResponse(
    val status: Int,
    val update: String? = null,
)
