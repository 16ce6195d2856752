package app.flow

import androidx.paging.PagingSource

/** A loaded page: its items, the previous and next keys, and the counts before and after it. */
fun PageLoadResult(
    data: List<Any?>,
    prevKey: Int?,
    nextKey: Int?,
    itemsBefore: Int,
    itemsAfter: Int
): PagingSource.LoadResult<Int, Any> =
    PagingSource.LoadResult.Page(data.filterNotNull(), prevKey, nextKey, itemsBefore, itemsAfter)

/** A failed page load, carrying its cause. */
fun ErrorLoadResult(cause: Throwable): PagingSource.LoadResult<Int, Any> =
    PagingSource.LoadResult.Error(cause)
