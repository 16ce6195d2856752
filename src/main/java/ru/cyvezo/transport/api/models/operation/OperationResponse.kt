package ru.cyvezo.transport.api.models.operation

/**
 * Body of {region}/operation/{id}/...: the [status] code and the [operation].
 */
data class OperationResponse(
    val status: Int,
    val operation: OperationItem? = null,
)
