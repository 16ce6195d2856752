package app.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows the pinned-news strip's start border once the strip is scrolled away from its start,
 * and hides it again at the start.
 */
class NewsScrollListener(
    @Suppress("unused") private val fragment: HomeFragment,
    private val border: View,
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        border.visibility = if (recyclerView.canScrollHorizontally(-1)) View.VISIBLE else View.GONE
    }
}
