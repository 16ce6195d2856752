package app.flow

/**
 * The direction of a page load (Paging's LoadType: REFRESH, PREPEND, APPEND) under the name the
 * decompiled paging code of this package uses.
 */
typealias PagingSource = androidx.paging.LoadType
