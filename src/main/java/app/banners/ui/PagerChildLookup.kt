package app.banners.ui

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import ru.cyvezo.transport.R
import ru.cyvezo.transport.utils.infiniteViewPager.InfiniteViewPager2

/**
 * Resolves the pager's inner RecyclerView (mode 0) or its ViewPager2 (any other mode).
 */
class PagerChildLookup(
    private val pageRef: InfiniteViewPager2,
    private val mode: Int
) : Function0<Any?> {
    override fun invoke(): Any? =
        when (mode) {
            // ViewPager2 keeps its RecyclerView as child 0; any other child fails the cast.
            0 -> InfiniteViewPager2.viewPagerOf(pageRef).getChildAt(0) as RecyclerView
            else -> pageRef.findViewById<ViewPager2>(R.id.view_pager_infinite)
        }
}
