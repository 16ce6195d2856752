package ru.cyvezo.transport.api.models.card

/**
 * Payload of a card options response: the decrypted [options] (absent if none were sent).
 */
data class CardOptionsResponseData(
    val options: CardOptionsItem? = null,
)
