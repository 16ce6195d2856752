package pager

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps an endless pager endless: the adapter holds the real pages between two duplicate edge
 * pages (the last real page first, the first real page last). When a scroll settles on a duplicate,
 * the list jumps without animation to the real page it copies.
 */
class InfiniteScrollListener(
    private val pageCount: Int,
    private val layoutManager: LinearLayoutManager
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState != RecyclerView.SCROLL_STATE_IDLE || pageCount < 3) {
            return
        }
        when (layoutManager.findFirstCompletelyVisibleItemPosition()) {
            // The leading duplicate shows the last real page.
            0 -> layoutManager.scrollToPosition(pageCount - 2)
            // The trailing duplicate shows the first real page.
            pageCount - 1 -> layoutManager.scrollToPosition(1)
        }
    }
}
