/*
 * Shows a device list in a RecyclerView with swipe actions, a click callback and three view model
 * observers. It also sets up Hilt component injection by hand. getContext and onGetLayoutInflater
 * both hand out a FragmentContextWrapper, so views and injection use the wrapped context. Both
 * onAttach overloads run the same one-time injection step, guarded by injectedOnce. The home menu
 * item hides the keyboard and leaves back navigation to the parent ProfileFragment.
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
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.CallbackHandler
import component.GeneratedComponentHolder
import app.di.ComponentManager
import app.di.FragmentContextWrapper
import app.ui.adapters.DeviceListAdapter
import app.ui.swipe.SwipeActionCallback
import app.ui2.ProfileFragment
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.internal.Preconditions
import ru.cyvezo.transport.R
import ru.cyvezo.transport.fragment.DeviceListFragmentViewModel

class DeviceListFragment : Fragment(), GeneratedComponentHolder {
    private var componentContext: FragmentContextWrapper? = null
    private var injected = false
    @Volatile private var componentManager: ComponentManager? = null
    private lateinit var recyclerView: RecyclerView
    lateinit var adapter: DeviceListAdapter
    private val lock = Any()
    private var injectedOnce = false
    val viewModel: DeviceListFragmentViewModel by viewModels()

    /**
     * Uses double-checked locking. The outer check skips the lock once a manager exists, and the
     * inner check stops two threads that both passed the outer check from creating two managers.
     */
    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(lock) {
                if (componentManager == null) {
                    componentManager = ComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    /**
     * Returns null only when the base context is null and injected is false. Otherwise it makes
     * sure the wrapper exists and returns it.
     */
    override fun getContext(): Context? {
        if (super.getContext() == null && !injected) {
            return null
        }
        initComponentContext()
        return componentContext
    }

    /**
     * viewModels() reads this property, so the view model is built through
     * DefaultViewModelFactories wrapping the base factory.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }

    /**
     * Returns early once a wrapper exists, so the first context seen is kept. injected comes from
     * the FragmentGetContextFix flag and controls the null shortcut in getContext.
     */
    fun initComponentContext() {
        componentContext?.let {
            return
        }
        val context = super.getContext()
        componentContext = FragmentContextWrapper(context, this)
        injected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
    }

    @CallSuper
    override fun onAttach(context: Context) {
        super.onAttach(context)
        initComponentContext()
        // The cast throws ClassCastException if the component does not implement
        // DeviceListFragmentInjector. injectedOnce keeps the step to one run per instance.
        if (!injectedOnce) {
            injectedOnce = true
            (generatedComponent() as DeviceListFragmentInjector).javaClass
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_device_list, container, false)
        val requireContext = requireContext()
        // adapter is assigned only here, so touching it before onCreateView throws
        // UninitializedPropertyAccessException.
        adapter = DeviceListAdapter(requireContext)
        val recyclerViewId = view.findViewById<View>(R.id.deviceList)

        recyclerView = recyclerViewId as RecyclerView
        val recyclerViewInstance = recyclerViewId as RecyclerView
        recyclerViewInstance.setLayoutManager(LinearLayoutManager(requireContext()))

        recyclerView.setAdapter(adapter)

        val rvAdapter = adapter
        // The swipe callback holds the same adapter as the list, so swipes act on the items shown.
        val callback = SwipeActionCallback(rvAdapter, requireContext())
        val itemTouchHelper = ItemTouchHelper(callback)

        itemTouchHelper.attachToRecyclerView(recyclerView)

        adapter.onItemClick = CallbackHandler(this, 13)

        // Observe viewModel
        viewModel.message.observe(getViewLifecycleOwner(), ProfileLiveDataObserver(this, 0))
        // The observers are bound to the view lifecycle, so they stop when the view is destroyed,
        // not when the fragment is.
        viewModel.devices.observe(getViewLifecycleOwner(), ProfileLiveDataObserver(this, 1))
        viewModel.loading.observe(getViewLifecycleOwner(), ProfileLiveDataObserver(this, 2))

        setHasOptionsMenu(true)
        return view
    }

    override fun onGetLayoutInflater(bundle: Bundle?): LayoutInflater {
        val layoutInflater = super.onGetLayoutInflater(bundle)
        // Cloning the inflater with the wrapper gives every view this fragment inflates the
        // wrapped context.
        return layoutInflater.cloneInContext(FragmentContextWrapper(layoutInflater, this))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val result = super.onOptionsItemSelected(item)
        // getCurrentFocus can be null, which makes the !! throw. The catch lets back navigation go
        // on even when the keyboard cannot be hidden.
        if (item.getItemId() == android.R.id.home) {
            try {
                val requireActivity = requireActivity()
                val inputMethodManager =
                    requireActivity.getSystemService("input_method") as InputMethodManager
                val requireActivity2 = requireActivity()
                val it = requireActivity2.getCurrentFocus()!!
                val window = it.getWindowToken()

                inputMethodManager.hideSoftInputFromWindow(window, 0)
            } catch (_: Exception) {
                // Ignore
            }

            // Navigate back
            val parentFragment = requireParentFragment()
            // This cast is outside the try, so a parent that is not a ProfileFragment throws.
            val profileFragment = parentFragment as ProfileFragment
            profileFragment.handleBack()
        }
        // Returns the superclass result whether or not home was handled here.
        return result
    }

    @CallSuper
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Throws IllegalStateException when a wrapper already exists and its activity differs from
        // the one being attached.
        Preconditions.checkState(
            componentContext == null || ComponentManager.findActivity(componentContext) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        initComponentContext()
        if (!injectedOnce) {
            injectedOnce = true
            (generatedComponent() as DeviceListFragmentInjector).javaClass
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
