/*
 * Shows the favorite cards in a list with drag and swipe actions, and wires the list's edit,
 * remove and reorder actions and the view model's live data to handlers. It also does its own
 * dependency-injection plumbing: a lazily made component, a wrapped context and a one-time
 * injection step on attach. The sheet launcher, adapter and drag helper exist only after
 * onCreateView has run. The observers are tied to the view lifecycle and stop when the view is
 * destroyed.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di.ComponentManager
import app.di.FragmentContextWrapper
import component.GeneratedComponentHolder
import app.ui.adapters.FavoriteCardsAdapter
import app.ui.swipe.SwipeActionCallback
import app.ui.swipe.ViewHolderBinder
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity
import app.ui2.ProfileFragment
import ru.cyvezo.transport.fragment.FavoriteCardsViewModel

class FavoriteCardsFragment : Fragment(), ViewHolderBinder, GeneratedComponentHolder {

    /**
     * Built in onCreateView; null until then, so the getter below throws if it is read earlier.
     */
    var pagerAdapter: BottomSheetLauncher? = null
    var componentContext: FragmentContextWrapper? = null
    /**
     * Set from the get-context flag when the wrapper is made; while this is false and there is no
     * base context, getContext returns null.
     */
    var injected: Boolean = false
    /**
     * Written once under componentLock; volatile so the unlocked first check in generatedComponent
     * sees a fully made object.
     */
    @Volatile
    var componentManager: ComponentManager? = null
    val componentLock = Any()
    /**
     * Makes the component lookup on attach run once, even when both onAttach overloads are called.
     */
    var hasInjected = false
    /**
     * Renames the JVM getter of this delegated property so it does not clash with getViewModel()
     * below.
     */
    @get:JvmName("viewModelDelegate")
    private val viewModel: FavoriteCardsViewModel by viewModels()
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: FavoriteCardsAdapter
    lateinit var itemTouchHelper: ItemTouchHelper
    var noFavoriteText: TextView? = null

    /**
     * Called by the adapter to begin dragging that row; itemTouchHelper is only set in
     * onCreateView, so an earlier call throws.
     */
    override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
        val helper = itemTouchHelper
        helper.startDrag(holder)
    }

    /**
     * Double-checked: only the first caller creates the manager, and later calls skip the lock.
     */
    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = ComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    override fun getContext(): Context? {
        if (super.getContext() == null && !injected) return null
        initComponentContext()
        return componentContext
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    /**
     * Makes the wrapper only once; later calls keep the first wrapper and flag, even if the base
     * context has changed.
     */
    fun initComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentContextWrapper(super.getContext(), this)
            injected = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val context = componentContext
        // Fails if the fragment is attached again to a different activity than the one its wrapper
        // was made from.
        dagger.hilt.internal.Preconditions.checkState(
            context == null || ComponentManager.findActivity(context) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        initComponentContext()
        if (!hasInjected) {
            hasInjected = true
            generatedComponent() as FavoriteCardsComponent
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initComponentContext()
        if (!hasInjected) {
            hasInjected = true
            generatedComponent() as FavoriteCardsComponent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Auto-sync is switched on at every attach, once the view model can be made (its saved
        // state is restored in onCreate).
        viewModel.setAutoSync(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Requires the host activity to be NewMainActivity, whose container id the launcher uses.
        pagerAdapter = BottomSheetLauncher(
            childFragmentManager,
            (activity as NewMainActivity).getContainerId(),
            viewModel,
            requireContext()
        )

        val view = inflater.inflate(R.layout.fragment_favorite_list, container, false)
        noFavoriteText = view.findViewById(R.id.noFavoriteText)
        adapter = FavoriteCardsAdapter(this)
        recyclerView = view.findViewById(R.id.favoriteList)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        val rv = recyclerView
        val rvAdapter = adapter
        rv.adapter = rvAdapter
        val callback = SwipeActionCallback(adapter, requireContext())
        itemTouchHelper = ItemTouchHelper(callback)
        val helperRecyclerView = recyclerView
        // Attaching the helper turns on the callback's gestures for this list; bindViewHolder
        // relies on this helper.
        itemTouchHelper.attachToRecyclerView(helperRecyclerView)
        val finalAdapter = adapter

        // A card is edited in the card sheet; its removal is asked first.
        finalAdapter.onEdit = FavoriteCardActionHandler(this, 2)
        finalAdapter.onRemove = FavoriteCardActionHandler(this, 1)

        finalAdapter.onOrderChanged = {
            // The cards' numbers in their new order (FavoriteCardsAdapter.onItemMoved): saved.
            FavoriteCardActionHandler(this@FavoriteCardsFragment, 0).invoke(it)
        }

        // The card list, a failed load or change, and the progress of a change.
        viewModel.cardsLoading.observe(viewLifecycleOwner, ProfileListObserver(this, 0))
        viewModel.cards.observe(viewLifecycleOwner, ProfileListObserver(this, 1))
        viewModel.processing.observe(viewLifecycleOwner, ProfileListObserver(this, 2))

        setHasOptionsMenu(true)
        return view
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        var inflater = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated by this fragment get the injection-aware wrapper as their context.
        inflater = inflater.cloneInContext(FragmentContextWrapper(inflater, this))
        return inflater
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val result = super.onOptionsItemSelected(item)
        if (item.itemId == android.R.id.home) {
            // Hiding the keyboard is best effort: with no focused view the !! throws and the catch
            // skips it, but back is still handled.
            try {
                val imm = requireActivity().getSystemService("input_method") as InputMethodManager?
                val focusView = requireActivity().currentFocus!!
                imm!!.hideSoftInputFromWindow(focusView.windowToken, 0)
            } catch (ignored: Exception) {
            }
            (requireParentFragment() as ProfileFragment).handleBack()
        }
        // The result is super's, whether or not home was handled here.
        return result
    }

    /** The card sheet launcher (add/edit dialog) under the name FavoriteCardActionHandler reads. */
    val mFavoriteCardBottomSheetDialogViewer: BottomSheetLauncher
        get() = pagerAdapter!!

    fun getViewModel(): FavoriteCardsViewModel = viewModel

    /** The "no cards" text under the name ProfileListObserver reads. */
    val emptyListText: TextView
        get() = noFavoriteText!!
}
