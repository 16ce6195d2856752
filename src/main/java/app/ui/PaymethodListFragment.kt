/*
 * Lists paymethods in a swipeable RecyclerView shown under a ProfileFragment. Its Hilt component
 * and context wrapper are built lazily, and first attach triggers the one-time component lookup.
 * onCreateView then builds the adapter, wires swipe and click handling, and binds ProfileObserver
 * instances to the view model's loading, paymethods and showEmpty streams. The home menu item
 * hides the keyboard and passes back navigation to the parent.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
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
import app.ui.adapters.PaymethodAdapter
import app.ui.swipe.SwipeActionCallback
import app.callbacks.CallbackHandler
import app.ui2.ProfileFragment
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import ru.cyvezo.transport.R
import ru.cyvezo.transport.fragment.PaymethodListFragmentViewModel

class PaymethodListFragment() : Fragment(), GeneratedComponentManager<Any> {
    /**
     * Built through the overridden defaultViewModelProviderFactory, since viewModels() with no
     * factory argument uses that property.
     */
    val viewModel: PaymethodListFragmentViewModel by viewModels<PaymethodListFragmentViewModel>()

    private lateinit var recyclerView: RecyclerView
    lateinit var adapter: PaymethodAdapter
    lateinit var noPaymethodText: TextView

    /**
     * Built once, on first attach or on the first getContext call, and never cleared afterwards.
     */
    private var _componentContext: ContextWrapper? = null
    private var _isComponentContextInjected = false
    @Volatile
    private var _componentHolderValue: FragmentComponentManager? = null
    private val _componentHolderLock = Any()
    /**
     * Keeps the component lookup to a single run even though both onAttach overloads perform it.
     */
    private var _isInjectionPerformed = false

    companion object { @JvmField   val defaultValue = 0}

    /**
     * Double-checked locking: only the first caller creates the FragmentComponentManager, and
     * later calls skip the lock.
     */
    override fun generatedComponent():   Any {
            if (_componentHolderValue == null) {
                synchronized(this._componentHolderLock) {
                    if (_componentHolderValue == null) {
                        _componentHolderValue = FragmentComponentManager( this )
                    }
                }
            }
            return  _componentHolderValue!!.generatedComponent()
        }

    /**
     * Returns null only while there is no base context and the injected flag is false; otherwise
     * it returns the wrapper, building it first if needed.
     */
    override fun   getContext():  Context?     =          if (  super . getContext ( ) == null && !_isComponentContextInjected) {
        null
    } else {_componentHolderLazy();_componentContext  }
    private   fun _componentHolderLazy()  {
        if (_componentContext == null) {
            _componentContext = FragmentComponentManager.createContextWrapper ( super.getContext(),   this  )
            // The flag stores whether FragmentGetContextFix is disabled; when it is true,
            // getContext keeps returning the wrapper even after the base context is gone.
            _isComponentContextInjected =   FragmentGetContextFix.isFragmentGetContextFixDisabled(super. getContext () )
        }
    }
    override fun     onAttach(context: Context)  {
        super.onAttach(context)
        _componentHolderLazy()
        if (!_isInjectionPerformed) {
            _isInjectionPerformed = true
            (generatedComponent() as  PlainMarkerListener ).apply {  this::class .java }
        }
    }
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() = DefaultViewModelFactories.getFragmentFactory(     this,super.defaultViewModelProviderFactory)


    override  fun  onCreateView(  inflater : LayoutInflater, container : ViewGroup?, savedInstanceState : Bundle? ): View?  {
        super.onCreateView(inflater, container, savedInstanceState)
        val view =    inflater . inflate(  R.layout.fragment_paymethod_list ,  container  ,  false  )
        // Each new view gets a fresh adapter that starts empty, with selectedId "", selectionMode
        // -1, and selectionLimit set to DimensionUtils.dp(30).
        adapter =    PaymethodAdapter ( ).apply {
            items=java.util.ArrayList<Any>()
            selectedId= ""
            selectionMode=  -1
            selectionLimit= app.host.session.DimensionUtils.dp(30)
        }

        recyclerView=view.findViewById(R.id.paymethodList)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        val itemTouchHelper = ItemTouchHelper(  SwipeActionCallback(adapter, requireContext()))
        itemTouchHelper.attachToRecyclerView(recyclerView)
        noPaymethodText=view.findViewById(R.id.noEmptyPaymethodText)
        adapter.onItemClickListener = CallbackHandler( this, 19 )
          // These are tied to viewLifecycleOwner, so they go away with this view and are
          // registered again for each new one; branches 0, 1 and 2 match loading, paymethods and
          // showEmpty.
          viewModel.loading.observe(viewLifecycleOwner,         ProfileObserver( this,   0 )    )
          viewModel.paymethods.observe(viewLifecycleOwner, ProfileObserver(     this, 1)  )
          viewModel.showEmpty.observe(viewLifecycleOwner,     ProfileObserver(    this,   2 ) )
        setHasOptionsMenu(  true)
        return view
    }

    override fun onGetLayoutInflater( savedInstanceState : Bundle? ): LayoutInflater  {
        val inflater = super .onGetLayoutInflater(  savedInstanceState)
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater,this ))
    }


    override fun  onOptionsItemSelected ( item : MenuItem  ): Boolean  {
        // Taken before the home branch runs, so handling home never changes the returned value.
        val handled = super. onOptionsItemSelected(  item )

        // Home leads to ProfileFragment.handleBack; requireParentFragment throws without a parent,
        // and the cast throws for a parent of another type.
        if (item.itemId == android.R.id.home) {

            // The !! throws when nothing has focus; the empty catch swallows that and any other
            // failure so that handleBack still runs.
            try {   (requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).
                hideSoftInputFromWindow(requireActivity().getCurrentFocus()!!.getWindowToken(), 0)
            }
            catch (e:Exception) {         }
            (requireParentFragment() as ProfileFragment).handleBack()
        }
        return handled

    }

    override fun onAttach( activity : Activity )  {
        super.onAttach(activity)
        // True on the first attach, when no wrapper exists yet, or when the cached wrapper's
        // activity is the one now being attached.
        val parentActivity =   _componentContext ==   null   || FragmentComponentManager.findActivity(_componentContext!!) ==   activity
       // Throws IllegalStateException when a retained instance is reattached to a different
       // activity, because the cached wrapper would still point at the old one.
       check (   parentActivity ,{ "onAttach called multiple times with different Context! "   +  "Hilt Fragments should not be retained."  } )
        _componentHolderLazy()
        if (!_isInjectionPerformed) {
            _isInjectionPerformed = true
            ( generatedComponent() as PlainMarkerListener).apply {  this::class .java }
        }
    }

    /** True when the list is the whole profile screen (ProfileFragment's single mode). */
    var isSingleMode = false

    constructor(singleMode: Boolean) : this() {
        isSingleMode = singleMode
    }
}
