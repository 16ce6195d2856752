package ru.cyvezo.transport.api.models.paymethod

/**
 * Payload of a payment methods list response: the user's saved [paymethods], empty when none
 * were sent.
 */
data class PaymethodsListResponseData(
    val paymethods: List<PaymethodResponseItem>,
)
