package ru.cyvezo.transport.api.models.paymethod

/**
 * Body of POST {region}/paymethod/remove/...: the [id] of the saved payment method to remove.
 */
data class PaymethodRemoveRequestBody(
    val id: Int,
)
