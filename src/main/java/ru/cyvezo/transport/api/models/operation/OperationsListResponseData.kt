package ru.cyvezo.transport.api.models.operation

/**
 * Payload of an operations list response: one page of [operations], empty when none were sent.
 */
data class OperationsListResponseData(
    val operations: List<OperationItem>,
)
