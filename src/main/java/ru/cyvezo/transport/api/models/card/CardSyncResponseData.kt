package ru.cyvezo.transport.api.models.card

/**
 * Payload of a card sync response: the decoded sector [update] (absent if none was sent).
 */
data class CardSyncResponseData(
    val update: CardUpdateItem? = null,
)
