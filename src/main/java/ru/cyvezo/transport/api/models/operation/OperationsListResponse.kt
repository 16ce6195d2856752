package ru.cyvezo.transport.api.models.operation

/**
 * Body of {region}/operation/list/...: the [status] code and one page of the user's
 * [operations] (optionally of one card).
 */
data class OperationsListResponse(
    val status: Int,
    val operations: List<OperationItem>? = null,
)
