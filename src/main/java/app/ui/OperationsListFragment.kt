/*
 * Shows a paged list of operations, either for one account or for all of them, with
 * pull-to-refresh and an empty-state text. onCreateView first pushes the account number into the
 * view model's flow. It then builds the adapter from snapshots of the shared favorite-card and
 * virtual-card view models. After that it collects the view model's paging data into the adapter
 * for as long as the view lives. A load-state listener keeps hasPendingLoad, the empty text and
 * the refresh spinner in step with the adapter's refresh state.
 */
package app.ui

import androidx.paging.CombinedLoadStates
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import app.ui.adapters.OperationListAdapter as OperationsAdapter
import app.ui.adapters.DefaultLoadStateAdapter as OperationsLoadStateAdapter
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import ru.cyvezo.transport.R
import ru.cyvezo.transport.fragment.FavoriteCardsViewModel
import ru.cyvezo.transport.fragment.OperationsListFragmentViewModel
import ru.cyvezo.transport.fragment.VirtualCardViewModel
import ru.cyvezo.transport.virtualcard.VirtualCardVisualInfo

class OperationsListFragment(val accountNumber: String?) : BaseFragment() {
    private val operationsViewModel : OperationsListFragmentViewModel by viewModels()
    private val favoriteCardsViewModel : FavoriteCardsViewModel by activityViewModels()
    val virtualCardViewModel : VirtualCardViewModel by activityViewModels()

    private lateinit var recyclerView: RecyclerView
    /**
     * True while the adapter's refresh load is running; only the load-state listener below sets
     * it.
     */
    var hasPendingLoad = false;

    /** The list is opened from the menu (all operations), not for one card: the toolbar shows no Up. */
    var isTopLevel = true
    lateinit var noOperationsText : TextView
    lateinit var swipeRefresh : SwipeRefreshLayout
    lateinit var adapter: OperationsAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val rootView = inflater.inflate(R.layout.fragment_operation_list, container, false)

        val loadIndicator = rootView.findViewById<FrameLayout>(R.id.loadIndicator)

        operationsViewModel.accountNumberFlow.value = accountNumber

        noOperationsText = rootView.findViewById(R.id.noOperationsText)

        swipeRefresh = rootView.findViewById(R.id.swipeReferesh)
        // The lambda reads adapter only when the user swipes, which is after the assignment
        // further down. The spinner is switched off by the load-state listener, not here.
        swipeRefresh.setOnRefreshListener { adapter.refresh() }

        recyclerView = rootView.findViewById(R.id.operationsList)
        recyclerView.layoutManager = LinearLayoutManager(activity)

        // card number -> visual info of the matching virtual card
        val cardMap = HashMap<String, VirtualCardVisualInfo>()
        // These LiveData values are read once, when the view is created, so values that arrive
        // later never reach this adapter.
        val cards = virtualCardViewModel.cardItemsLive.value
        if (cards != null) {
            for (card in cards) {
                val key = card.value.number
                // Looks up visual info by the entry's key and falls back to a default object. Two
                // cards with the same number leave only the later entry in cardMap.
                val fields = virtualCardViewModel.cardMapLive.value?.get(card.key) ?: VirtualCardVisualInfo("", 0)
                cardMap[key] = fields
            }
        }
        adapter = OperationsAdapter(
            requireContext(),
            favoriteCardsViewModel.favoriteCards.value as List<Any?>? ?: emptyList<Any?>(),
            cardMap,
            virtualCardViewModel.statusMapLive.value ?: HashMap<Any, Any>(),
            virtualCardViewModel.extendPricesLive.value ?: HashMap<Any, Any>(),
            virtualCardViewModel.issuePricesLive.value ?: HashMap<Any, Any>(),
            virtualCardViewModel.cardItemsLive.value ?: HashMap<Any, Any>()
        )
        // The header adapter shows the prepend load state and the footer adapter shows the append
        // load state, each with its own instance.
        recyclerView.adapter = adapter.withLoadStateHeaderAndFooter(OperationsLoadStateAdapter(), OperationsLoadStateAdapter())
        // collectLatest cancels the previous submitData when a new PagingData arrives; the view
        // lifecycle scope stops collection when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            operationsViewModel.operations.collectLatest {
                adapter.submitData(it)
            }
        }
        adapter.addLoadStateListener { loadStates: CombinedLoadStates ->
            hasPendingLoad = loadStates.refresh is LoadState.Loading
            // The text shows only after a refresh has finished with no items. While loading or
            // after an error it stays hidden, even if the list is empty.
            noOperationsText.visibility = if (loadStates.refresh is LoadState.NotLoading && adapter.itemCount < 1) View.VISIBLE else View.GONE
            // The spinner stops once refresh is no longer loading, whether it succeeded or failed.
            if (!hasPendingLoad) {
                swipeRefresh.isRefreshing = false;
            }
        }
        // Retry asks the paging adapter to re-run the loads that failed.
        adapter.onRetry = { adapter.retry() }
        adapter.listener = PagingStateHandler(this, 1)

        // A non-empty account number means the list belongs to one card. Null or empty keeps the
        // top-level mode.
        if (!accountNumber.isNullOrEmpty()) {
            isTopLevel = false
        }

        setHasOptionsMenu(true)

        return rootView
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The superclass result is returned unchanged, since no item is handled here.
        val handleAction = super.onOptionsItemSelected(item)
        when (item.getItemId()) {
        }
        return handleAction
    }

    companion object {
        public const val DEFAULT_INDEX : Int = 0;
    }
}
