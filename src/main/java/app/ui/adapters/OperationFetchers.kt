package app.ui.adapters

import app.card.error.StatusException
import app.news.sync.OperationsController

/**
 * One page of at most [size] operations after operation [offset], of the cards matching [filter];
 * statuses 0 and 7 succeed, as for the unfiltered list.
 */
suspend fun OperationsController.fetchFilteredOperations(offset: Int, size: Int, filter: String?) =
    operationsHelper.executeOperationsList(offset, size, filter).let {
        if (it.status != 0 && it.status != 7)
            throw StatusException(it.status)
        it.data?.operations ?: emptyList()
    }
