/*
 * Fetches one operation by id. A nonzero status throws StatusException, and null data becomes
 * StatusException(-1).
 */
package app.news.sync

import app.card.error.StatusException

suspend fun OperationsController.fetchOperation(operationId: Int) = operationsHelper.executeOperation(operationId).let {
    if (it.status != 0)
        throw StatusException(it.status)

    try { it.data!!.operation } catch (e: Exception) {
        throw StatusException(-1) }
}
