/*
 * Fetches size operations starting at firstOperationId. Statuses 0 and 7 succeed, others throw,
 * and missing data gives an empty list.
 */
package app.news.sync

import app.card.error.StatusException

suspend fun OperationsController.fetchOperationsList(firstOperationId: Int, size: Int) = operationsHelper.executeOperationWithArgs(firstOperationId, size).let {
    if (it.status != 0 && it.status != 7)
        throw StatusException(it.status)

    it.data?.operations ?: emptyList()
}
