/*
 * Signup step that shows the currently chosen region name. Clicks on the region row and the next
 * button go to RegionSheetClickListener, while SignupRegionObserver instances apply the shared
 * RegionMapViewModel's name, error and loading values. Hilt setup follows the same attach-time
 * pattern: the context wrapper and component manager are created lazily, and the component lookup
 * runs once.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.common2.SettingsStore as AppSession
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import ru.cyvezo.transport.R
import ru.cyvezo.transport.fragment.RegionMapViewModel
import ru.cyvezo.transport.fragment.SignupRegionFragmentViewModel

class SignupRegionFragment : Fragment(), GeneratedComponentManager<Any> {
    val signupViewModel: SignupRegionFragmentViewModel by viewModels<SignupRegionFragmentViewModel>()
    /**
     * Scoped to the hosting activity, so every fragment of that activity that asks for
     * RegionMapViewModel gets this same instance and its values.
     */
    private val regionMapViewModel: RegionMapViewModel by activityViewModels()
    val regionViewModel: RegionMapViewModel get() = regionMapViewModel
    /**
     * Reads the lateinit regionTextView, so it throws until onCreateView has assigned it.
     */
    val currentName: TextView get() = regionTextView

    private lateinit var titleText: TextView
    private lateinit var descriptionText: TextView
    private lateinit var regionTextView: TextView
    lateinit var rootView: View
    @JvmField var regionAdapter: RegionBottomSheetDialogFragment? = null
    var enabled = true
    @JvmField var selectedIndex: Int = -1
    /** Id of the region picked in the sheet (CallbackHandler sets it with currentName); -1 before a pick. */
    var regionId: Int get() = selectedIndex; set(value) { selectedIndex = value }
    /**
     * Captured in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var childFragments: FragmentManager

    private var _componentContext: ContextWrapper? = null
    private var _isComponentContextInjected = false
    @Volatile
    private var _componentHolderValue: FragmentComponentManager? = null
    private val _componentHolderLock = Any()
    private var _isInjectionPerformed = false

    companion object { @JvmField   val `$stable` = 0}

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
     * Hands out the component wrapper instead of the host context; null comes back only while
     * there is no base context and the injected flag is still false.
     */
    override fun   getContext():  Context?     =          if (  super . getContext ( ) == null && !_isComponentContextInjected) {
        null
    } else {_componentHolderLazy();_componentContext  }
    /**
     * Builds the wrapper at most once; later calls, even after detach and reattach, keep the first
     * wrapper.
     */
    private   fun _componentHolderLazy()  {
        if (_componentContext == null) {
            _componentContext = FragmentComponentManager.createContextWrapper ( super.getContext(),   this  )
            _isComponentContextInjected =   FragmentGetContextFix.isFragmentGetContextFixDisabled(super. getContext () )
        }
    }
    override fun     onAttach(context: Context)  {
        super.onAttach(context)
        _componentHolderLazy()
        // The flag lets the component lookup run only once, even though both onAttach overloads
        // perform it.
        if (!_isInjectionPerformed) {
            _isInjectionPerformed = true
            (generatedComponent() as RegionComponent  ).apply {  this::class .java }
        }
    }

    /**
     * signupViewModel is built through this factory because viewModels() gets no explicit factory;
     * activityViewModels() uses the activity's factory instead.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() = DefaultViewModelFactories.getFragmentFactory(     this,super.defaultViewModelProviderFactory)


    override  fun  onCreateView(  inflater : LayoutInflater, container : ViewGroup?, savedInstanceState : Bundle? ): View?  {
        super.onCreateView(inflater, container, savedInstanceState)
        childFragments = childFragmentManager
        val view =    inflater . inflate(  R.layout.fragment_signup_region ,  container  ,  false  )

        // The inflated view has no parent yet because attachToRoot is false, so rootView here is
        // that same view.
        rootView = view.rootView
        titleText=view.findViewById(R.id.helloText)
        descriptionText=view.findViewById(R.id.descriptionText)
        val user= AppSession.store
        // Both checks must hold for the unregistered title and description to be used; otherwise
        // the layout's own texts stay.
        if (AppSession.checkUnregisteredMode(false) && AppSession.firstLaunch) {
            titleText.text=getString(R.string.signupRegionUnregisteredTitle)
            descriptionText.text=getString(R.string.signupRegionUnregisteredDescription)
        }
        // Branch 0 handles the region row and branch 1 the next button, both with this fragment as
        // owner.
        view.findViewById<ConstraintLayout>(R.id.selectedRegion).setOnClickListener( RegionSheetClickListener(this, 0)  )

        view.findViewById<Button>(R.id.buttonNext).setOnClickListener( RegionSheetClickListener ( this  , 1  ) )



        // currentName returns this view, so anything reading currentName depends on this
        // assignment having run.
        regionTextView=view.findViewById(R.id.selectedRegionName)

        // Bound to viewLifecycleOwner, so each new view registers fresh observers and the old ones
        // go away with the old view; branches 0, 1 and 2 serve name, error and loading.
        regionMapViewModel.regionName.observe(viewLifecycleOwner,         SignupRegionObserver( this,   0 ) )
        regionMapViewModel.errorMessage.observe(viewLifecycleOwner,         SignupRegionObserver( this,   1 )  )

        regionMapViewModel.isLoading.observe(viewLifecycleOwner,         SignupRegionObserver( this,   2 )  )


        return view
    }

    override fun onGetLayoutInflater( savedInstanceState : Bundle? ): LayoutInflater  {
        val inflater = super .onGetLayoutInflater(  savedInstanceState)
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater,this ))
    }

    override fun     onAttach(activity: Activity)  {
        super.onAttach(activity)
        // Holds on the first attach or when the cached wrapper belongs to the activity now being
        // attached.
        val parentActivity =   _componentContext ==   null   || FragmentComponentManager.findActivity(_componentContext!!) ==   activity


        // Throws IllegalStateException otherwise, stopping a retained fragment from running with a
        // wrapper tied to another activity.
        check (   parentActivity ,{ "onAttach called multiple times with different Context! "   +  "Hilt Fragments should not be retained."  } )
        _componentHolderLazy()
        if (!_isInjectionPerformed) {
            _isInjectionPerformed = true
            ( generatedComponent() as RegionComponent ).apply {  this::class .java }
        }
    }

}
