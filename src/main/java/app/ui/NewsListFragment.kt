/*
 * Shows a paged news list. onCreateView inflates the layout, attaches a NewsAdapter wrapped with
 * load-state header and footer rows, and starts collecting the view model's page flow into that
 * adapter. Pull-to-refresh asks the adapter to reload. NewsStateCallback instances receive the
 * adapter's load states (kind 0) and news clicks (kind 1).
 */
package app.ui

import kotlinx.coroutines.flow.collectLatest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.adapters.DefaultLoadStateAdapter
import app.ui.adapters.NewsAdapter
import kotlinx.coroutines.launch
import ru.cyvezo.transport.R
import ru.cyvezo.transport.fragment.NewsListFragmentViewModel

/**
 * News list screen.
 */
class NewsListFragment : HiltFragmentBase2() {

    lateinit var recyclerView: RecyclerView
    lateinit var swipeRefresh: SwipeRefreshLayout
    /**
     * Assigned in onCreateView. The refresh listener set before the assignment reads it only when
     * a refresh actually happens, by which time it exists.
     */
    lateinit var adapter: NewsAdapter
    val viewModel: NewsListFragmentViewModel by viewModels()
    var loading = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val fragmentView: View = inflater.inflate(R.layout.fragment_news_list, container, false)
        val loadingIndicator: FrameLayout = fragmentView.findViewById(R.id.loadIndicator)
        swipeRefresh = fragmentView.findViewById(R.id.swipeReferesh)
        swipeRefresh.setOnRefreshListener { adapter.refresh() }
        recyclerView = fragmentView.findViewById(R.id.newsList)
        recyclerView.layoutManager = LinearLayoutManager(this.activity)
        adapter = NewsAdapter()
        // The RecyclerView gets the concatenated wrapper, not adapter itself, so load-state rows
        // appear above and below the news items.
        recyclerView.adapter = adapter.withLoadStateHeaderAndFooter(
            header = DefaultLoadStateAdapter(),
            footer = DefaultLoadStateAdapter()
        )

        // Bound to the view lifecycle, so collection ends when this view is destroyed
        // and a fresh collector starts with the next view.
        viewLifecycleOwner.lifecycleScope.launch {
            collectNews()
        }

        // One callback class serves both roles, told apart only by kind.
        adapter.addLoadStateListener(NewsStateCallback(this, 0))
        adapter.onNewsClick = NewsStateCallback(this, 1)
        // Lets the fragment take part in the options menu callbacks.
        setHasOptionsMenu(true)

        return fragmentView
    }

    /** Hands every page of the view model's news to the list, for as long as the view lives. */
    private suspend fun collectNews() {
        // collectLatest cancels a still-suspended submitData when newer PagingData arrives, so the
        // list always follows the latest pages.
        viewModel.newsPages.collectLatest { adapter.submitData(it) }
    }
}
