/*
 * Wraps a ViewPager2 inflated from just_viewpager2, where adapter positions 0 and pageCount-1 are
 * read as the last and first real pages. setAdapter starts paging at position 1 and attaches an
 * InfiniteScrollListener built from the page count and the inner RecyclerView's layout manager.
 * currentItem maps the raw position back to a real page index.
 */
package ru.cyvezo.transport.utils.infiniteViewPager

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import pager.InfiniteScrollListener
import ru.cyvezo.transport.R

class InfiniteViewPager2 :  FrameLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.just_viewpager2,this,true)
    }

    private val viewPager2: ViewPager2 by lazy { this.findViewById<ViewPager2>(R.id.viewpager) }
    // ViewPager2 keeps its pages in a RecyclerView that is its first child
    private val internalRecyclerView by lazy { viewPager2.getChildAt(0) as RecyclerView }

    /**
     * Example with pageCount 5, where real pages 0..2 sit at positions 1..3: position 0 gives 2,
     * position 4 gives 0, and position 3 gives 2.
     */
    val currentItem
        get() = viewPager2.currentItem.let {
            when (it) {
                0 -> pageCount - 3
                pageCount - 1 -> 0
                else -> viewPager2.currentItem - 1
            }
        }

    /**
     * Total adapter items, including both edge positions; it stays 0 until setAdapter runs.
     */
    var pageCount = 0

    fun <T : RecyclerView.ViewHolder> setAdapter(adapter: RecyclerView.Adapter<T>) {
        viewPager2.apply {
            setAdapter(
                adapter
            )
            // Position 1 is the first real page, so position 0 lies one swipe back.
            setCurrentItem(1, false)
        }
        // Read before the listener is built, because the listener receives the count when it is
        // constructed.
        pageCount = adapter.getItemCount()
        internalRecyclerView.addOnScrollListener(InfiniteScrollListener(
            pageCount,
            internalRecyclerView.getLayoutManager() as LinearLayoutManager
        ))
    }

    companion object {
        /** The inner ViewPager2 of [pager]. */
        @JvmStatic
        fun viewPagerOf(pager: InfiniteViewPager2): ViewPager2 = pager.viewPager2
    }
}
