/*
 * Shows the list of virtual cards for editing, with drag-and-drop reordering and swipe actions,
 * inside a parent ProfileFragment. onCreateView builds the adapter, the RecyclerView and the
 * ItemTouchHelper. It wires the adapter's callbacks to handler objects that carry numeric codes,
 * and it observes three LiveData streams of the activity-scoped view model. The remaining members
 * supply dependency injection. The first attach builds a context wrapper, getContext and the
 * layout inflater both hand out that wrapper, and a lazily created component manager is guarded by
 * a lock. The lateinit fields exist only after onCreateView has run.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.internal.managers.FragmentComponentManager
import app.di.FragmentContextWrapper
import component.GeneratedComponentHolder
import app.events.TabEvent
import app.ui.VirtualCardActionHandler as CardSelectCallback
import app.common2.SettingsStore2 as AccountState
import app.common2.SettingsStore2 as PaySettings
import app.tasks.DispatchRunnable
import app.ui.adapters.VirtualCardEditAdapter
import app.ui2.ProfileFragment
import app.ui2.SettingsStore
import app.ui.swipe.SwipeActionCallback
import app.ui.swipe.ViewHolderBinder
import ru.cyvezo.transport.App
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity
import ru.cyvezo.transport.fragment.VirtualCardViewModel

class VirtualCardsFragment : Fragment(), ViewHolderBinder, GeneratedComponentHolder {
    lateinit var adapter: VirtualCardEditAdapter
    lateinit var itemTouchHelper: ItemTouchHelper
    lateinit var recyclerView: RecyclerView
    lateinit var pagerAdapter: BottomSheetLauncher
    lateinit var tabState: VirtualCardRestoreDialogFragment
    lateinit var childManager: FragmentManager
    lateinit var virtualCardsSettingsFragment: VirtualCardsSettingsFragment

    @JvmField
    var stateFlag: Boolean = false

    val viewModel: VirtualCardViewModel by activityViewModels()

    /**
     * Starts a manual drag of the given row. It depends on itemTouchHelper, which is only assigned
     * in onCreateView.
     */
    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder) {
        val touchHelper = itemTouchHelper
        touchHelper.startDrag(viewHolder)
    }


    /**
     * Double-checked locking: the volatile field is read without the lock, and only a thread that
     * finds it null takes componentLock and checks again. This way one manager is created even
     * under concurrent calls.
     */
    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    override fun getContext(): Context? {
        // Before attach the base context is null. null is returned then, unless
        // baseContextAvailable was set by an earlier ensureComponentContext.
        if (super.getContext() == null && !baseContextAvailable) {
            return null
        }
        ensureComponentContext()
        return componentContext
    }

    /**
     * Wraps the default factory so that view models requested from this fragment go through Hilt's
     * factory.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(
            this,
            super.defaultViewModelProviderFactory
        )
    }

    /** Turns on priority payment for virtual cards and refreshes the switch of the visible settings screen. */
    fun enablePriorityPay() {
        // The outer catch also absorbs UninitializedPropertyAccessException when
        // virtualCardsSettingsFragment was never assigned. The inner catch lets a failed write
        // still refresh the switch.
        try {
            val binding = virtualCardsSettingsFragment
            if (binding.isVisible) {
                try {
                    SettingsStore.putBoolean("settings", "virtual-card-priority-pay", true)
                } catch (e: Exception) {
                    // Ignore
                }
                val priorityPaySwitch = binding.payPriority
                // The switch is set from the value read back from settings, so it reflects what
                // was stored rather than the literal true.
                priorityPaySwitch.isChecked = PaySettings.isVirtualCardPriorityPay()
            }
        } catch (e: Exception) {
            // Ignore
        }
    }

    /** True when the editor is shown inside the profile screen (whose toolbar and tabs it drives). */
    val injectedFlag: Boolean
        get() = parentFragment is ProfileFragment

    /**
     * Stays false until the first inject, so both onAttach overloads together inject at most once.
     */
    @JvmField
    var injected = false

    /**
     * The wrapper and baseContextAvailable are set together, and only while componentContext is
     * null.
     */
    fun ensureComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentContextWrapper(super.getContext(), this)
            baseContextAvailable = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val context = componentContext
        // Throws IllegalStateException when a wrapper already exists but belongs to a different
        // activity.
        dagger.hilt.internal.Preconditions.checkState(
            context == null ||
                    FragmentComponentManager.findActivity(context) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        ensureComponentContext()
        inject()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureComponentContext()
        inject()
    }

    private fun inject() {
        if (!injected) {
            injected = true
            // The injector has no members to fill here; only the component type is checked.
            generatedComponent() as VirtualCardFragmentInjector
        }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val layoutInflater = super.onGetLayoutInflater(savedInstanceState)
        // Cloning the inflater onto the wrapper makes inflated views receive the component context
        // rather than the plain one.
        return layoutInflater.cloneInContext(FragmentContextWrapper(layoutInflater, this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The runnable with code 24 runs on the main thread 200 ms after the view is created.
        Handler(Looper.getMainLooper()).postDelayed(DispatchRunnable(this, 24), 200L)
    }

    companion object {
        /**
         * Passed as the flags argument of hideSoftInputFromWindow.
         */
        const val DEFAULT_VALUE = 0
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        try {
            // Any failure while inflating the menu or finding the item is swallowed. If the item
            // has no action view, no listener is set.
            inflater.inflate(R.menu.vcard_list_menu, menu)
            val menuItem = menu.findItem(R.id.fullmodeIconMenu)
            menuItem?.actionView?.setOnClickListener(ScreenClickListener(this, 24))
        } catch (e: Exception) {
            // Ignore
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base result is discarded, and the view comes from inflating the layout below.
        super.onCreateView(inflater, container, savedInstanceState)
        val fragmentManager = childFragmentManager
        val screenMode = (activity as NewMainActivity).screenMode()
        // Both casts require the host activity to be NewMainActivity, or they throw
        // ClassCastException.
        pagerAdapter = BottomSheetLauncher(fragmentManager, screenMode, viewModel, requireContext())
        tabState = VirtualCardRestoreDialogFragment((activity as NewMainActivity).screenMode())
        val view = inflater.inflate(R.layout.fragment_virtual_cards_list, container, false)
        childManager = childFragmentManager
        adapter = VirtualCardEditAdapter(requireContext(), this)
        recyclerView = view.findViewById(R.id.cardsList)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        // Drags and swipes are reported to the adapter through this callback. After this line,
        // bindViewHolder can start drags.
        itemTouchHelper = ItemTouchHelper(SwipeActionCallback(adapter, requireContext()))
        itemTouchHelper.attachToRecyclerView(recyclerView)
        // Two handler classes each carry a code, 0 or 1, that tells them which adapter event they
        // serve.
        adapter.onItemDragged = CardActionCallback(this, 0)
        adapter.onOrderChanged = CardSelectCallback(this, 0)
        adapter.onItemClick = CardSelectCallback(this, 1)
        adapter.onItemSwapped = CardActionCallback(this, 1)
        // Observers are bound to the view lifecycle and stop when the view is destroyed. Codes 0,
        // 1 and 2 tell the observer which stream is reporting.
        viewModel.cards.observe(viewLifecycleOwner, CardListObserver(this, 0))
        viewModel.updateResult.observe(viewLifecycleOwner, CardListObserver(this, 1))
        viewModel.deleteResult.observe(viewLifecycleOwner, CardListObserver(this, 2))
        // Without this call, onCreateOptionsMenu is not invoked for this fragment.
        setHasOptionsMenu(true)
        // Both branches require the parent to be ProfileFragment, or the casts throw. For an
        // unregistered account in full mode, the tabs are hidden, then shown, then sent
        // TabEvent(-2), in that order.
        if (App.isFullMode) {
            (requireParentFragment() as ProfileFragment).prepareToolbar()
            if (!AccountState.isRegistered()) {
                (requireParentFragment() as ProfileFragment).hideTabs()
                (requireParentFragment() as ProfileFragment).showTabs()
                (requireParentFragment() as ProfileFragment).onTabEvent(TabEvent(-2))
            }
        } else {
            (requireParentFragment() as ProfileFragment).hideTabs()
        }
        return view
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The base result is returned whatever this method does.
        val result = super.onOptionsItemSelected(item)
        if (item.itemId == android.R.id.home) {
            try {
                val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // When nothing has focus, the !! throws. The catch swallows it, so the parent's
                // tabs are still shown.
                val windowToken = requireActivity().currentFocus!!.windowToken
                imm.hideSoftInputFromWindow(windowToken, DEFAULT_VALUE)
            } catch (e: Exception) {
                // Ignore
            }
            val parent = requireParentFragment() as ProfileFragment
            parent.showTabs()
        }
        return result
    }

    /**
     * Monitor taken only while componentManager is first created.
     */
    @JvmField
    val componentLock = Any()

    override fun onStart() {
        super.onStart()
    }

    /**
     * Null until ensureComponentContext first runs. After that, getContext returns this wrapper.
     */
    @JvmField
    var componentContext: FragmentContextWrapper? = null

    @JvmField
    var baseContextAvailable: Boolean = false

    /**
     * Volatile, so the unlocked read in generatedComponent sees a fully built manager.
     */
    @Volatile
    @JvmField
    var componentManager: FragmentComponentManager? = null
}
