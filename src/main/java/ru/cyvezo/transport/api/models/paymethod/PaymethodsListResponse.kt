package ru.cyvezo.transport.api.models.paymethod

/**
 * Body of {region}/paymethod/list/...: the [status] code and the user's saved payment methods
 * ([paymethods]).
 */
data class PaymethodsListResponse(
    val status: Int,
    val paymethods: List<PaymethodResponseItem>? = null,
)
