package ru.cyvezo.transport.api.models.card

/**
 * Body of POST {region}/card/purchase/...: the encrypted order ([orderItem], the card and
 * sectors), operation ([operationItem], a [CardPurchaseOperationItem]) and payment
 * ([paymentItem], a [CardPurchasePaymentItem]) parts.
 */
data class CardPurchaseRequestBody(
    val orderItem: String,
    val operationItem: String,
    val paymentItem: String,
)
