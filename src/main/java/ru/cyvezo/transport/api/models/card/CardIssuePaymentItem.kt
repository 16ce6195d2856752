package ru.cyvezo.transport.api.models.card

/**
 * Payment part of a card issue request: the payment method [type], the [amount] in kopecks and
 * the advertising [campaign] and [referrer] the app was installed from, if known.
 */
data class CardIssuePaymentItem(
    val type: Int,
    val amount: Int,
    val campaign: String? = null,
    val referrer: String? = null,
)
