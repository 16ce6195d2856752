package app.flow

import androidx.paging.PagingSource

/** One page request of an [OperationLoader]: the page's key (null for the first) and its size. */
class PageRequest(val params: PagingSource.LoadParams<Int>) {
    fun pageKey(): Any? = params.key

    val pageSize: Int
        get() = params.loadSize
}
