package ru.cyvezo.transport.api.models.card

/**
 * Payload of a card state response: the decrypted [state] (absent if none was sent).
 */
data class CardStateResponseData(
    val state: CardStateItem? = null,
)
