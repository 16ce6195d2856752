package ru.cyvezo.transport.api.models.card

/**
 * Payment part of a card purchase request: the payment method [paymentId], the [paymentAmount]
 * in kopecks, the [orderId] (0 when a [promoCode] pays instead), and the advertising [campaign]
 * and [referrer], if known. Sent as encrypted JSON; Gson leaves null fields out.
 */
data class CardPurchasePaymentItem(
    val paymentId: Int,
    val paymentAmount: Int,
    val orderId: Int,
    val promoCode: String? = null,
    val campaign: String? = null,
    val referrer: String? = null,
)
