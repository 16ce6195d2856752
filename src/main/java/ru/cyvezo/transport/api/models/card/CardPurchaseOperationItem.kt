package ru.cyvezo.transport.api.models.card

/**
 * Operation part of a card purchase request: the offered operation chosen ([operationId]) and
 * the [operationAmount] in kopecks.
 */
data class CardPurchaseOperationItem(
    val operationId: Int,
    val operationAmount: Int,
)
