package ru.cyvezo.transport.api.models.card

/**
 * Payload of a card list response: the decrypted [cards].
 */
data class CardListResponseData(
    val cards: List<CardListItem>,
)
