package ru.cyvezo.transport.api.models.favorite

/**
 * Payload of a favourites list response: the decrypted [cards].
 */
data class FavoriteCardsListResponseData(
    val cards: List<FavoriteCardItem>,
)
