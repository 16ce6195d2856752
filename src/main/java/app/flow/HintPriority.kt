package app.flow

import androidx.paging.LoadType

/** Which position hint a paged list acts on (Paging's HintHandler rules). */
object HintPriority {
    /**
     * Whether [hint] should replace [previous] as the hint for [loadType]: any hint beats none; a
     * hint from a newer page layout beats an older one; otherwise the one that would load more
     * items in that direction wins, and an equal one is kept.
     */
    @JvmStatic
    fun shouldReplace(hint: LoadHint, previous: LoadHint?, loadType: LoadType): Boolean = when {
        previous == null -> true
        hint.originalPageOffsetFirst != previous.originalPageOffsetFirst -> true
        hint.originalPageOffsetLast != previous.originalPageOffsetLast -> true
        loadType == LoadType.PREPEND && previous.presentedItemsBefore <= hint.presentedItemsBefore -> false
        loadType == LoadType.APPEND && previous.presentedItemsAfter <= hint.presentedItemsAfter -> false
        else -> true
    }
}
