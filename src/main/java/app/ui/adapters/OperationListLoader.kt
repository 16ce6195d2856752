/*
 * Loads pages of operation items from the workers holder's operations controller on the IO
 * dispatcher. The filtered query is used only when a non-empty filter was given. Each load returns
 * either a page result or an error result, and the loader remembers which page it served.
 */
package app.ui.adapters

import app.flow.ErrorLoadResult
import app.flow.OperationLoader
import app.flow.PageLoadResult
import app.flow.PageRequest
import app.flow.PageSnapshot
import app.host.session.DimensionUtils
import app.news.sync.fetchOperationsList
import ru.cyvezo.transport.WorkersHolder
import ru.cyvezo.transport.api.models.operation.OperationItem

class OperationListLoader(
    val cityExport: WorkersHolder,
    val filter: String?
) : OperationLoader() {

    /**
     * Holds the key of the page served by the last load and is reported as the previous key of the
     * next result. It starts null, so the first result has no previous key.
     */
    var nextPage: Int? = null

    override fun onStateChanged(state: PageSnapshot) {
    }

    override suspend fun loadOperations(params: PageRequest): Any? {
        // A request without a key starts at page 0.
        val page = (params.pageKey() as Int?) ?: 0
        val size = params.pageSize
        val result = try {
            val loaded = if (filter != null && filter.length != 0) {
                DimensionUtils.withContext(
                    kotlinx.coroutines.Dispatchers.IO,
                    { cityExport.operationsController.fetchFilteredOperations(page, size, filter) }
                )
            } else {
                DimensionUtils.withContext(
                    kotlinx.coroutines.Dispatchers.IO,
                    { cityExport.operationsController.fetchOperationsList(page, size) }
                )
            }
            loaded as List<Any?>
        } catch (e: Exception) {
            return ErrorLoadResult(e)
        }
        var nextKey: Int? = null
        // A page shorter than the requested size is treated as the last page and gets no next key.
        // Otherwise the next key is the smallest id in the page: ids 7, 3 and 9 with a size of 3
        // give 3.
        if (result.size >= size) {
            nextKey = (result.sortedWith(compareBy { (it as OperationItem).id })[0] as OperationItem).id
        }
        val previousPage = nextPage
        // This is updated only after a successful load, so a failed load keeps the earlier page as
        // the previous key.
        nextPage = page
        return PageLoadResult(result, previousPage, nextKey, Integer.MIN_VALUE, Integer.MIN_VALUE)
    }
}
