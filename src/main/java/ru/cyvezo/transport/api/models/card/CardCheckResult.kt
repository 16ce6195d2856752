package ru.cyvezo.transport.api.models.card

/**
 * Everything known about one card sector after a check: its [state], its [options], the result
 * of synchronising it ([syncResult]), the id of the operation that was pending when it was
 * checked ([operationId]) and the status code of a failed sync ([syncError], e.g. 9 or 10).
 */
data class CardCheckResult(
    val state: CardState,
    val options: CardOptions? = null,
    val syncResult: CardSyncItem? = null,
    val operationId: Int? = null,
    val syncError: Int? = null,
) {
    /** The operation pending when the sector was checked, as the virtual card check names it. */
    val syncOperation: Int? get() = operationId
}
