package ru.cyvezo.transport.api.models.card

/**
 * The operation pending for one card sector, as shown on the balance screen: an
 * [operationStatus] code (e.g. 17 = no operation, 18 = sync needed, otherwise the operation's own
 * status), the server [operationId] and the operation's [operationType], [operationMode] and
 * [operationFormat]. Any of them may be unknown.
 */
data class SectorOperationInfo(
    val operationStatus: Int? = null,
    val operationId: Int? = null,
    val operationType: Int? = null,
    val operationMode: Int? = null,
    val operationFormat: Int? = null,
)
