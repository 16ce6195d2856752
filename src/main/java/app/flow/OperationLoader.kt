package app.flow

import androidx.paging.PagingSource
import androidx.paging.PagingState

/** A paging list's state as the source sees it when the list is refreshed. */
typealias PageSnapshot = PagingState<Int, Any>

/**
 * A paged source of operations keyed by operation id. Subclasses load one page in
 * [loadOperations] (a [PageLoadResult] or an [ErrorLoadResult]); a refresh always starts again
 * from the first page, and [onStateChanged] sees the list's state at that moment.
 */
abstract class OperationLoader : PagingSource<Int, Any>() {

    abstract fun onStateChanged(state: PageSnapshot)

    abstract suspend fun loadOperations(params: PageRequest): Any?

    override fun getRefreshKey(state: PagingState<Int, Any>): Int? {
        onStateChanged(state)
        return null
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Any> =
        loadOperations(PageRequest(params)) as LoadResult<Int, Any>
}
