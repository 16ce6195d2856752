/*
 * Shows and edits the user's region and, when the maps feature flag is on, their city, inside a
 * parent ProfileFragment that handles going back. onCreateView asks the screen's view model for
 * regions, records the region at opening and inflates the views. It then wires LiveData observers
 * that keep the names, the picker arrows and the city lock in step with that view model. Clicks
 * open bottom-sheet pickers whose callbacks write the choice back to the view model, and the
 * observers then show it. The Hilt component setup is done by hand here: a wrapped context, a
 * lazily created component manager and Hilt's default view model factory.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import app.common2.FeatureFlags
import app.common2.SettingsStore
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import component.GeneratedComponentHolder
import app.di.ComponentManager
import app.di.FragmentContextWrapper
import app.ui2.ProfileFragment
import kotlin.jvm.Volatile
import ru.cyvezo.transport.R
import ru.cyvezo.transport.api.models.info.RegionItem
import ru.cyvezo.transport.api.models.map.MapListItem
import ru.cyvezo.transport.fragment.BannersViewModel
import ru.cyvezo.transport.fragment.FaqViewModel
import ru.cyvezo.transport.fragment.FavoriteCardsViewModel
import ru.cyvezo.transport.fragment.InfoViewModel
import ru.cyvezo.transport.fragment.LocationFragmentViewModel
import ru.cyvezo.transport.fragment.NewsViewModel
import ru.cyvezo.transport.fragment.ProfileViewModel
import ru.cyvezo.transport.fragment.RegionMapViewModel
import ru.cyvezo.transport.fragment.ServicesViewModel
import ru.cyvezo.transport.fragment.VirtualCardViewModel
import ru.cyvezo.transport.utils.circleProgressView.CircleProgressView

class LocationFragment : Fragment(), GeneratedComponentHolder {

    /**
     * Scoped to this fragment and built through defaultViewModelProviderFactory below; the other
     * view models are shared with the activity, so their loading flags reflect work started on
     * other screens.
     */
    private val locationFragmentViewModel: LocationFragmentViewModel by viewModels()
    private val regionViewModel: RegionMapViewModel by activityViewModels()
    val faqViewModel: FaqViewModel by activityViewModels()
    val newsViewModel: NewsViewModel by activityViewModels()
    val infoViewModel: InfoViewModel by activityViewModels()
    val bannersViewModel: BannersViewModel by activityViewModels()
    val servicesViewModel: ServicesViewModel by activityViewModels()
    private val cardsViewModel: FavoriteCardsViewModel by activityViewModels()
    private val vcViewModel: VirtualCardViewModel by activityViewModels()
    val profileViewModel: ProfileViewModel by activityViewModels()

    /** The location screen's view model, as its observers and click handlers read it. */
    val locationViewModel: LocationFragmentViewModel get() = locationFragmentViewModel

    /** The activity's region and city view model, lazily, as the click handlers read it. */
    val regionMapViewModel: Lazy<RegionMapViewModel> get() = lazyOf(regionViewModel)

    val virtualCardViewModel: VirtualCardViewModel get() = vcViewModel

    val favoriteCardsViewModel: FavoriteCardsViewModel get() = cardsViewModel

    /** The region name, the region arrow, the re-login warning and the save button. */
    val currentNameRegion: TextView get() = selectedRegionTV

    val regionSelector: ImageView get() = regionSelectImage

    /**
     * Returns the warning card found by id in onCreateView, not the fragment's root view.
     */
    val warning: View get() = rootView

    val buttonSave: Button get() = btnSave

    /**
     * The last dialog of each kind is kept so that a still visible one can be dismissed before a
     * new one is shown.
     */
    private var regionSelectDialog: RegionBottomSheetDialogFragment? = null
    private var citySelectDialog: CityBottomSheetDialogFragment? = null
    lateinit var citySelector: ImageView
    private lateinit var regionSelectImage: ImageView
    lateinit var cityDescription: TextView
    private lateinit var selectedRegionTV: TextView
    lateinit var currentNameCity: TextView
    /**
     * Root of the inflated view's hierarchy; its height is passed to both picker dialogs.
     */
    private lateinit var root: View
    private lateinit var btnSave: Button
    private lateinit var rootView: View
    lateinit var selectedCityFrame: View
    lateinit var cityLoadingView: CircleProgressView
    /**
     * Child fragment manager that hosts the pickers; it is set in onCreateView, so the show
     * methods need the view to exist first.
     */
    private lateinit var mFragmentManager: FragmentManager

    /**
     * The componentInjected flag makes the component lookup run once, although both onAttach
     * overloads reach this code.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureComponentContext()
        if (!componentInjected) {
            componentInjected = true
            // Only checks that the component is this fragment's injector
            generatedComponent() as LocationFragmentInjector
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater,container,savedInstanceState)
        mFragmentManager = childFragmentManager
        // The observers below attach after this call; LiveData hands its current value to each new
        // observer, so a result set before then is still shown.
        locationFragmentViewModel.getRegions()
        // The region at opening: saving with another one logs in again (see buttonSave).
        locationFragmentViewModel.savedRegion = SettingsStore.region
        val view = inflater.inflate(R.layout.fragment_location, container, false)
        root = view.rootView

        cityLoadingView = view.findViewById(R.id.circleProgressView)
        // Spinner bar length of 90 at a spin speed of 5.
        cityLoadingView.setSpinningBarLength(3 * 30f)
        cityLoadingView.setSpinSpeed(5f)
        regionSelectImage = view.findViewById(R.id.regionSelectArrow)
        regionSelectImage.setOnClickListener { showRegionDialog() }
        citySelector = view.findViewById(R.id.citySelectArrow)
        citySelector.setOnClickListener { showCityDialog() }
        rootView = view.findViewById(R.id.warningCard)
        btnSave = view.findViewById(R.id.buttonSave)
        btnSave.setOnClickListener {
            // A region changed on this screen means a new login there (the session is per region)
            // and the app's data reloaded for it before going back.
            if (locationFragmentViewModel.savedRegion != SettingsStore.region) {
                // Runs in the view's lifecycle scope, so it is cancelled with the view; the
                // refresh happens only after a successful login, but the parent's back step runs
                // either way.
                viewLifecycleOwner.lifecycleScope.launch {
                    if (locationFragmentViewModel.loginInRegion()) {
                        regionViewModel.refreshSelection()
                        LocationsFragmentObservers.needRefreshObserver.invoke(this@LocationFragment, false)
                    }
                    (parentFragment as ProfileFragment).handleBack()
                }
                // Stops the handler here so the back step happens only once, after the login
                // coroutine.
                return@setOnClickListener
            }
            (parentFragment as ProfileFragment).handleBack()
        }

        // Each of these flags triggers refreshProfileState, which reads every flag again instead
        // of only the one that changed.
        newsViewModel.loading.observe(this.viewLifecycleOwner) {
            refreshProfileState()
        }
        faqViewModel.loading.observe(this.viewLifecycleOwner) {
            refreshProfileState()
        }
        infoViewModel.loading.observe(this.viewLifecycleOwner) {
            refreshProfileState()
        }
        vcViewModel.flagLive.observe(this.viewLifecycleOwner) {
            refreshProfileState()
        }
        bannersViewModel.isLoading.observe(this.viewLifecycleOwner) {
            refreshProfileState()
        }
        servicesViewModel.loading.observe(this.viewLifecycleOwner) {
            refreshProfileState()
        }
        cardsViewModel.processing.observe(this.viewLifecycleOwner) {
            refreshProfileState()
        }

        val selectedRegionDescription: TextView = view.findViewById(R.id.selectedRegionDescription)
        cityDescription = view.findViewById(R.id.selectedCityDescription)
        selectedRegionTV = view.findViewById(R.id.selectedRegionName)
        currentNameCity = view.findViewById(R.id.selectedCityName)
        currentNameCity.setOnClickListener {
            showCityDialog()
        }
        selectedCityFrame = view.findViewById(R.id.selectedCity)

        // With maps off the city controls are hidden, and the city observers further down are
        // never registered.
        if (!FeatureFlags.isMapsEnabled()) {
            citySelector.visibility = View.GONE
            cityDescription.visibility = View.GONE
            currentNameCity.visibility = View.GONE
            selectedCityFrame.visibility = View.GONE
        }

        locationFragmentViewModel.regions.observe(this.viewLifecycleOwner) {
            selectedRegionTV.text = it.name
        }

        // An empty list unlocks the city and shows the no-city text; a non-empty list locks it and
        // shows the name whose id matches selectedCityId, or the select prompt, e.g. three cities
        // and a selected id that matches none gives the prompt.
        locationFragmentViewModel.cities.observe(this.viewLifecycleOwner) { list ->
            if (list.isEmpty()) {
                locationFragmentViewModel.cityLocked.value = false
                currentNameCity.text = getString(R.string.location_no_city)
            } else {
                locationFragmentViewModel.cityLocked.value = true
                currentNameCity.text = list.firstOrNull { it.id == locationFragmentViewModel.selectedCityId.value }?.name
                    ?: getString(R.string.location_select)
            }
        }

        locationFragmentViewModel.region.observe(this.viewLifecycleOwner) { dataRegion ->
            if (dataRegion != null) {
                selectedRegionTV.text = dataRegion.name
            }
        }

        locationFragmentViewModel.city.observe(this.viewLifecycleOwner) { dataCity ->
            if (dataCity != null) {
                currentNameCity.text = dataCity.name
            }
        }

        locationFragmentViewModel.regionsLoading.observe(this.viewLifecycleOwner) {
            // Copies the loading state into cityLocked unless the no-city text is on screen; the
            // check compares the displayed text with the string resource.
            if (currentNameCity.text != getString(R.string.location_no_city)) {
                locationFragmentViewModel.cityLocked.value = it
            }
        }

        if (FeatureFlags.isMapsEnabled()) {
            locationFragmentViewModel.cityList.observe(this.viewLifecycleOwner) {
                citySelector.isEnabled = it.isNotEmpty()
                // While autoSelectCity is true, each new city list picks its first city.
                if (locationFragmentViewModel.autoSelectCity.value) {
                    locationFragmentViewModel.selectFirstCity()
                }
            }

            locationFragmentViewModel.defaultCity.observe(this.viewLifecycleOwner) { dataCity ->
                if (locationFragmentViewModel.autoSelectCity.value) {
                    locationFragmentViewModel.autoSelectCity.value = false
                    locationFragmentViewModel.setCity(dataCity)
                }
            }

            locationFragmentViewModel.citiesLoading.observe(this.viewLifecycleOwner) {
                cityDescription.isEnabled = !it
            }

            locationFragmentViewModel.cityLocked.observe(this.viewLifecycleOwner) {
                // INVISIBLE keeps the arrow's space in the layout while it is locked or there are
                // no cities.
                if (it || locationFragmentViewModel.cityList.value!!.isEmpty()) {
                    citySelector.visibility = View.INVISIBLE
                } else {
                    citySelector.visibility = View.VISIBLE
                }
            }
        }

        locationFragmentViewModel.regionList.observe(this.viewLifecycleOwner) {
            // Enabled only with two or more regions, the same threshold showRegionDialog uses
            // before opening its picker.
            regionSelectImage.isEnabled = it.size > 1
        }

        // Needed so onOptionsItemSelected receives the home button.
        setHasOptionsMenu(true)
        return view
    }

    /**
     * Builds the wrapper once; the get-context flag is read from the base context at that moment.
     */
    private fun ensureComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentContextWrapper(super.getContext(), this)
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    /**
     * Inflated views get the wrapped context instead of the plain one.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val baseInflater = super.onGetLayoutInflater(savedInstanceState)
        return baseInflater.cloneInContext(FragmentContextWrapper(baseInflater, this))
    }



    /**
     * Detached with the fix enabled gives null; otherwise the wrapper is returned instead of the
     * base context.
     */
    override fun getContext(): Context? {
        return if (super.getContext() == null && !disableGetContextFix) {
            null
        } else {
            ensureComponentContext()
            componentContext
        }
    }
    
    /**
     * Lets Hilt supply view models through its factory, with the base factory as fallback.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }

    @Volatile
    private var componentManager: ComponentManager? = null
    private val componentLock = Any()
    private var componentContext: FragmentContextWrapper? = null
    private var disableGetContextFix = false
    private var componentInjected = false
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

    /**
     * checkState throws if a wrapper from an earlier attach belongs to a different activity than
     * this one.
     */
    @Deprecated("Deprecated in Java")
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val componentContext = this.componentContext
        dagger.hilt.internal.Preconditions.checkState(
            componentContext == null || ComponentManager.findActivity(componentContext) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        ensureComponentContext()
        if (!componentInjected) {
            componentInjected = true
            // Only checks that the component is this fragment's injector
            generatedComponent() as LocationFragmentInjector
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The super result is returned unchanged; the home item also asks the parent to go back.
        val menuRes = super.onOptionsItemSelected(item)
        when (item.itemId) {
            android.R.id.home -> {
                (requireParentFragment() as ProfileFragment).handleBack()
            }
        }
        return menuRes
    }

    /**
     * Any flag exactly true (null counts as false) makes the parent load the balance, otherwise
     * its card operations, e.g. only banners loading gives loadBalance.
     */
    fun refreshProfileState() {
        if (vcViewModel.selectionLive.value == true ||
            faqViewModel.loading.value == true ||
            newsViewModel.loading.value == true ||
            infoViewModel.loading.value == true ||
            servicesViewModel.loading.value == true ||
            bannersViewModel.isLoading.value == true ||
            cardsViewModel.processing.value == true
        ) {
            (requireParentFragment() as ProfileFragment).loadBalance()
        } else {
            (requireParentFragment() as ProfileFragment).loadCardOperations()
        }
    }

    /**
     * Dismisses a visible earlier picker, then opens a new one only with more than one region,
     * marking the selected id or -1 when none is set.
     */
    fun showRegionDialog() {
        if (regionSelectDialog != null && regionSelectDialog!!.isVisible) {
            regionSelectDialog!!.dismiss()
        }
        if ((locationFragmentViewModel.regionList.value ?: emptyList()).isNotEmpty() && (locationFragmentViewModel.regionList.value ?: emptyList()).size > 1) {
            regionSelectDialog = RegionBottomSheetDialogFragment(
                locationFragmentViewModel.regionList.value ?: emptyList<RegionItem>(),
                locationFragmentViewModel.selectedRegionId.value ?: -1,
                root.height
            )
            // The chosen region goes to the view model; the region observer then updates the
            // displayed name.
            regionSelectDialog?.dialogCallback = { item: Any? ->
                locationFragmentViewModel.setRegion(item as RegionItem)
            }
            regionSelectDialog?.show(mFragmentManager, "RegionBottomSheetDialogFragment")
        }
    }

    fun showCityDialog() {
        // Opens only when cityLocked is exactly false; true or null returns.
        if (locationFragmentViewModel.cityLocked.value != false) {
            return
        }
        if (FeatureFlags.isMapsEnabled()) {
            if (citySelectDialog != null && citySelectDialog!!.isVisible) {
                citySelectDialog!!.dismiss()
            }

            // Same rule as regions: a picker only with two or more cities.
            if ((locationFragmentViewModel.cityList.value ?: emptyList()).isNotEmpty() && (locationFragmentViewModel.cityList.value
                    ?: emptyList()).size > 1) {
                citySelectDialog = CityBottomSheetDialogFragment(
                    locationFragmentViewModel.cityList.value ?: emptyList<MapListItem>(),
                    locationFragmentViewModel.selectedCityId.value ?: -1,
                    root.height
                )
                // The chosen city goes to the view model; the city observer then shows its name.
                citySelectDialog?.dialogCallback = { item: Any? ->
                    locationFragmentViewModel.setCity(item as MapListItem)
                }
                citySelectDialog?.show(mFragmentManager, "CityBottomSheetDialogFragment")
            }
        }
    }
}
