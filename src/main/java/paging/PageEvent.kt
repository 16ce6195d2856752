package paging

import androidx.paging.LoadStates
import androidx.paging.LoadType

/**
 * A page inserted into a paged list (as Paging's PageEvent.Insert): where it goes ([loadType]),
 * its items, the placeholders counted before and after it, and the load states of the source and
 * of the remote mediator (null without one).
 */
class PageEvent(
    @JvmField val loadType: LoadType,
    @JvmField val data: List<*>,
    @JvmField val placeholdersBefore: Int,
    @JvmField val placeholdersAfter: Int,
    @JvmField val sourceLoadStates: LoadStates,
    @JvmField val mediatorLoadStates: LoadStates?
) {
    init {
        require(placeholdersBefore >= 0) { "Prepend insert defining placeholdersBefore must be > 0, but was $placeholdersBefore" }
        require(placeholdersAfter >= 0) { "Append insert defining placeholdersAfter must be > 0, but was $placeholdersAfter" }
    }

    override fun toString(): String =
        "PageEvent.Insert for $loadType, with ${data.size} items, placeholdersBefore $placeholdersBefore, " +
            "placeholdersAfter $placeholdersAfter, sourceLoadStates $sourceLoadStates, mediatorLoadStates $mediatorLoadStates"
}
