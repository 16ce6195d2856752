package app.flow

/**
 * The load state a paging header/footer starts in: nothing loading, and (with
 * [endOfPaginationReached] false) more pages may follow. Mirrors paging's LoadState.NotLoading.
 */
class IdleState(@JvmField val endOfPaginationReached: Boolean) {
    fun toLoadState(): androidx.paging.LoadState =
        androidx.paging.LoadState.NotLoading(endOfPaginationReached)
}
