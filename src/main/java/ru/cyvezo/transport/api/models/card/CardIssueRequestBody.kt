package ru.cyvezo.transport.api.models.card

/**
 * Body of POST {region}/card/issue/...: the encrypted card part [param] (a
 * [CardIssueCardRequestParam]) and the encrypted payment part [item] (a [CardIssuePaymentItem]),
 * absent when nothing is paid.
 */
data class CardIssueRequestBody(
    val param: String,
    val item: String? = null,
)
