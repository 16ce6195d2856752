package app.flow

/**
 * Where the user is in a paged list (as Paging's ViewportHint): how far the first and last
 * visible items are from the start and end of the loaded pages.
 */
class LoadHint(
    @JvmField val presentedItemsBefore: Int,
    @JvmField val presentedItemsAfter: Int,
    @JvmField val originalPageOffsetFirst: Int,
    @JvmField val originalPageOffsetLast: Int
) {
    override fun equals(other: Any?): Boolean =
        other is LoadHint && other.presentedItemsBefore == presentedItemsBefore &&
            other.presentedItemsAfter == presentedItemsAfter &&
            other.originalPageOffsetFirst == originalPageOffsetFirst &&
            other.originalPageOffsetLast == originalPageOffsetLast

    override fun hashCode(): Int =
        ((presentedItemsBefore * 31 + presentedItemsAfter) * 31 + originalPageOffsetFirst) * 31 + originalPageOffsetLast

    override fun toString(): String =
        "LoadHint(presentedItemsBefore=$presentedItemsBefore, presentedItemsAfter=$presentedItemsAfter, " +
            "originalPageOffsetFirst=$originalPageOffsetFirst, originalPageOffsetLast=$originalPageOffsetLast)"
}

/** A [hint] tagged with the generation of the load it belongs to (Paging's GenerationalViewportHint). */
class LoadOptionsContinuation(@JvmField val generationId: Int, @JvmField val hint: LoadHint) {
    override fun equals(other: Any?): Boolean =
        other is LoadOptionsContinuation && other.generationId == generationId && other.hint == hint

    override fun hashCode(): Int = generationId * 31 + hint.hashCode()

    override fun toString(): String = "LoadOptionsContinuation(generationId=$generationId, hint=$hint)"
}
