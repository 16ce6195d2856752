package ru.cyvezo.transport.api.models.operation

/**
 * Payload of an operation response: the [operation] (absent if the server sent none).
 */
data class OperationResponseData(
    val operation: OperationItem? = null,
)
