package ru.cyvezo.transport.api.models.card

/**
 * Payload of a card purchase response: the operation the server created ([createdOperation]).
 */
data class CardPurchaseResponseData(
    val createdOperation: CardCreatedOperation? = null,
)
