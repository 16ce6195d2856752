package ru.cyvezo.transport.api.models.card

/**
 * Body of {region}/card/list/...: the [status] code and the user's cards, one encrypted Base64
 * text per card (JSON of [CardListItem] once decrypted).
 */
data class CardListResponse(
    val status: Int,
    val list: List<String>? = null,
)
