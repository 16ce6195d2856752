package ru.cyvezo.transport.api.models.paymethod

/**
 * Body of POST {region}/paymethod/remove/...: the [type] and server [id] of the saved payment
 * method to remove.
 */
data class PaymethodRemoveRequestBody(
    val type: Int,
    val id: String?,
)
