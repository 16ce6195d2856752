/*
 * Hosts a signup wizard in one child container, R.id.content, where the region, e-mail, confirm,
 * name, city and secure steps replace one another. The step instances are kept in fields so that
 * location fixes and names can be pushed into them. Regions, location and virtual card state come
 * from activity-scoped view models shared with other screens. Once the view is made, an auto
 * signup jumps to the secure step; otherwise the wizard waits for region loading. Back navigation
 * walks the steps in reverse, and handleError turns failures into snackbars or a sign-out.
 */
package app.ui2

import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.card.error.StatusException
import app.common2.DeviceUtils
import app.common2.FeatureFlags
import app.common2.SettingsStore
import app.ui.SignupCityFragment
import app.ui.SignupConfirmFragment
import app.ui.SignupEmailFragment
import app.ui.SignupProfileFragment
import app.ui.SignupRegionFragment
import app.ui.SignupSecureFragment
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.coroutines.launch
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.BaseActivity
import ru.cyvezo.transport.activity.LocationViewModel
import ru.cyvezo.transport.activity.NewMainActivity
import ru.cyvezo.transport.activity.SignupFragmentViewModel
import ru.cyvezo.transport.fragment.BannersViewModel
import ru.cyvezo.transport.fragment.FaqViewModel
import ru.cyvezo.transport.fragment.InfoViewModel
import ru.cyvezo.transport.fragment.NewsViewModel
import ru.cyvezo.transport.fragment.RegionMapViewModel
import ru.cyvezo.transport.fragment.ServicesViewModel
import ru.cyvezo.transport.fragment.VirtualCardViewModel

class SignupFragment(
    autoSignup: Boolean = false
) : InjectableFragment(1) {

    /**
     * The flag is kept in the arguments rather than a field so it survives the fragment being
     * recreated from saved state. On recreation the constructor runs with its default false and
     * leaves the restored arguments alone.
     */
    init {
        if (autoSignup) {
            arguments = (arguments ?: Bundle()).apply { putBoolean(ARG_AUTO_SIGNUP, true) }
        }
    }

    /**
     * Read again on every access; missing arguments or a missing key give false.
     */
    private val autoSignup: Boolean
        get() = arguments?.getBoolean(ARG_AUTO_SIGNUP, false) ?: false

    /**
     * The loading overlay, assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var loadView: View

    /**
     * Each step field is set when that step is shown and is null until then. Nothing in this class
     * clears them, so a field can point at a step that is no longer on screen.
     */
    var infoFragment: SignupRegionFragment? = null

    var mailFragment: SignupEmailFragment? = null
    var confirmFragment: SignupConfirmFragment? = null
    var profileFragment: SignupProfileFragment? = null

    var cardFragment: SignupCityFragment? = null
    var secureFragment: SignupSecureFragment? = null

    @JvmField
    var loading = false

    /**
     * The renamed getter keeps this property's JVM getter from clashing with the explicit
     * getRegionMapViewModel() below, which has the same signature.
     */
    @get:JvmName("regionMapViewModelDelegate")
    private val regionMapViewModel: RegionMapViewModel by activityViewModels()
    val infoViewModel: InfoViewModel by activityViewModels()
    val faqViewModel: FaqViewModel by activityViewModels()
    val newsViewModel: NewsViewModel by activityViewModels()
    val bannersViewModel: BannersViewModel by activityViewModels()
    val servicesViewModel: ServicesViewModel by activityViewModels()
    private val locationViewModel: LocationViewModel by activityViewModels()
    private val virtualCardViewModel: VirtualCardViewModel by activityViewModels()

    /**
     * Scoped to this fragment alone, unlike the activity-scoped view models above.
     */
    private val viewModel: SignupFragmentViewModel by viewModels()

    var firstShow = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Inflated without attaching to the container; the fragment manager attaches the returned
        // view itself.
        val view = inflater.inflate(R.layout.activity_signup, container, false)
        loadView = view.findViewById(R.id.loadView)
        view.findViewById<View>(R.id.root)

        // An auto signup needs neither location nor a region choice, so updates stop and the
        // secure step, or the wait on the virtual card, starts at once.
        if (autoSignup) {
            locationViewModel.stopLocationUpdates()
            showSecureFragment()
        } else {
            // LiveData also delivers a value it already holds, so the regions load at once if
            // loading already ended; FlagObserver clears initialized, so later loads do not.
            initialized = true
            regionMapViewModel.isLoading.observe(viewLifecycleOwner, FlagObserver(this, 1))
        }
        // Without this call onOptionsItemSelected would not receive the toolbar's home button.
        setHasOptionsMenu(true)
        return view
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val result = super.onOptionsItemSelected(item)

        // The home (up) button goes back one step, but the returned value is still the superclass
        // result.
        if (item.itemId == android.R.id.home) {
            goBack()
        }
        return result
    }

    /**
     * Runs in the fragment's lifecycle scope, so the work is cancelled when the fragment is
     * destroyed. Any exception from the region load or from CityPickerJob goes to handleError.
     * With hideProgress set, the loader is hidden before the next step is picked.
     */
    fun refreshData(hideProgress: Boolean) {
        lifecycleScope.launch {
            try {
                regionMapViewModel.loadRegionItems()

                if (hideProgress) loadUserData()
                // The region step when there are several regions, else the e-mail step.
                CityPickerJob(this@SignupFragment, hideProgress).run()
            } catch (e: Exception) {
                handleError(e)
            }
        }
    }

    /**
     * Stops further location updates and pushes the last fix into the open steps. On first launch,
     * or when there is data in other regions, it also asks for the nearest region before
     * MainRefreshJob moves the wizard on.
     */
    fun onLocationUpdated() {
        (activity as NewMainActivity).setHomeAsUpEnabled(false)
        locationViewModel.stopLocationUpdates()

        fetchLocation()
        (locationViewModel.locationLiveData.value as Location?)?.let {
            if (SettingsStore.firstLaunch || SettingsStore.hasDataInOtherRegions()) {
                regionMapViewModel.findNearestRegion(it)
            }
        }

        // The wizard moves on from the region step (a guest) or the code step: the city when the
        // region has several, else the name step or the secure step (MainRefreshJob).
        lifecycleScope.launch { MainRefreshJob(this@SignupFragment).run() }
    }

    /**
     * With data in other regions the secure step is skipped and the wizard waits on the virtual
     * card load instead. Otherwise the secure step replaces whatever step is shown and the up
     * arrow is switched off.
     */
    fun showSecureFragment() {
        if (SettingsStore.hasDataInOtherRegions()) {
            observeVirtualCard()
        } else {
            secureFragment = SignupSecureFragment()

            childFragmentManager.beginTransaction().also {
                it.setCustomAnimations(
                    R.anim.fragment_transition_slide_in_left,
                    R.anim.fragment_transition_without_anim)
                it.replace(R.id.content, secureFragment!!, "secure_fragment")
                it.commit()
            }
            (activity as NewMainActivity).setHomeAsUpEnabled(false)
        }
    }

    /**
     * Pushes the last known fix into every step instance that exists, leaving out the e-mail step
     * in an auto signup. The nearest region id is worked out from the regions list as it stands,
     * which may still be null if the regions have not loaded.
     */
    fun fetchLocation() {
        lifecycleScope.launch {
            (locationViewModel.locationLiveData.value as Location?)?.let {
                val lat = it.latitude
                val lng = it.longitude
                val id = regionMapViewModel.getNearestRegionId(regionMapViewModel.regionsLiveData.value, it)

                infoFragment?.updateLocation(lat, lng, id)
                if (!autoSignup) mailFragment?.updateLocation(lat, lng, id)
                profileFragment?.updateLocation(lat, lng)
            }
        }
    }

    /**
     * The name step appears only when the feature flag allows it; otherwise the wizard goes
     * straight on as showSecureFragment decides.
     */
    fun showProfile() {
        if (FeatureFlags.isProfileEnabled()) {
            profileFragment = SignupProfileFragment()

            childFragmentManager.beginTransaction().also {
                it.setCustomAnimations(
                    R.anim.fragment_transition_slide_in_left,
                    R.anim.fragment_transition_without_anim)
                it.replace(R.id.content, profileFragment!!, "profile_fragment")
                it.commit()
            }
            (activity as NewMainActivity).setHomeAsUpEnabled(false)
        } else {
            showSecureFragment()
        }
    }

    /**
     * The flag gets two observers. The first shows the loader while the flag is true and hides it
     * once it is false; the FlagObserver ends the wizard. LiveData hands both the value it already
     * holds, so a load that has already finished moves on at once.
     */
    fun observeVirtualCard() {
        virtualCardViewModel.flagLive.observe(viewLifecycleOwner, Observer<Boolean> { loading ->
            if (loading) loadView.visibility = View.VISIBLE
            else loadUserData()
        })
        // With the load done, the wizard ends and the main screen starts (FlagObserver).
        virtualCardViewModel.flagLive.observe(viewLifecycleOwner, FlagObserver(this, 0))
    }

    /**
     * firstLaunch picks the animation pair. On first launch the e-mail step appears without
     * animation while the old step slides right; otherwise the e-mail step slides in from the
     * left.
     */
    fun showMailFragment(firstLaunch: Boolean) {
        infoViewModel.loadInfo()

        mailFragment = SignupEmailFragment()

        childFragmentManager.beginTransaction().also {
            it.setCustomAnimations(
                if (firstLaunch) R.anim.fragment_transition_without_anim else R.anim.fragment_transition_slide_in_left,
                if (firstLaunch) R.anim.fragment_transition_slide_in_right else R.anim.fragment_transition_without_anim)
            it.replace(R.id.content, mailFragment!!, "mail_fragment")
            it.commit()
        }
        (activity as NewMainActivity).setHomeAsUpEnabled(SettingsStore.firstLaunch)
        // Location updates start only while no city is stored (cityId of 0 or less). Any failure
        // to start them is ignored, leaving the step without a location.
        try {
            if (SettingsStore.cityId <= 0) {
                locationViewModel.startLocationUpdates()
            }
        } catch (e: Exception) {
        }
    }

    fun loadUserData() {
        // Only hides the loader. The lifecycle scope runs the change on the main thread whoever
        // calls this.
        lifecycleScope.launch { loadView.visibility = View.GONE }
    }

    fun goBack() {
        // onBackPressed is a suspend function, so it needs a coroutine.
        lifecycleScope.launch { onBackPressed() }
    }

    /**
     * Checks the shown step against each case in turn, and the flag stops the later cases once one
     * has run. Secure goes back to a new name step, and name or confirm go back to a new e-mail
     * step, each new step appearing without animation while the old one slides out right. Region,
     * city or an empty container does nothing.
     */
    private suspend fun onBackPressed() {
        var hasProcessedBackPress = false
        if (!hasProcessedBackPress) {
            (childFragmentManager.findFragmentById(R.id.content) as? SignupSecureFragment)?.let {
                profileFragment = SignupProfileFragment()

                childFragmentManager.beginTransaction().also {
                    it.setCustomAnimations(
                        R.anim.fragment_transition_without_anim,
                        R.anim.fragment_transition_slide_out_right)
                    it.replace(R.id.content, profileFragment!!, "profile_fragment")
                    it.commit()
                }
                hasProcessedBackPress = true
            }
        }
        if (!hasProcessedBackPress) {
            (childFragmentManager.findFragmentById(R.id.content) as? SignupProfileFragment)?.let {
                mailFragment = SignupEmailFragment()

                childFragmentManager.beginTransaction().also {
                    it.setCustomAnimations(
                        R.anim.fragment_transition_without_anim,
                        R.anim.fragment_transition_slide_out_right)
                    it.replace(R.id.content, mailFragment!!, "mail_fragment")
                    it.commit()
                }
                hasProcessedBackPress = true
            }
        }
        if (!hasProcessedBackPress) {
            (childFragmentManager.findFragmentById(R.id.content) as? SignupConfirmFragment)?.let {
                mailFragment = SignupEmailFragment()

                childFragmentManager.beginTransaction().also {
                    it.setCustomAnimations(
                        R.anim.fragment_transition_without_anim,
                        R.anim.fragment_transition_slide_out_right)
                    it.replace(R.id.content, mailFragment!!, "mail_fragment")
                    it.commit()
                }
                hasProcessedBackPress = true
            }
        }
        // From the e-mail step, back closes the whole activity on first launch and otherwise
        // returns to the auth screen. A detached fragment (null activity) does neither but still
        // counts as handled.
        if (!hasProcessedBackPress) {
            (childFragmentManager.findFragmentById(R.id.content) as? SignupEmailFragment)?.let {
                activity?.let {
                    if (SettingsStore.firstLaunch) it.finish()
                    else (it as NewMainActivity).showAuthFragment()
                }
                hasProcessedBackPress = true
            }
        }
    }

    /**
     * Hides the loader, then picks exactly one message. Lost connectivity wins over any status
     * code, a StatusException is mapped by its code, and any other exception gets the generic
     * message.
     */
    fun handleError(e: Exception) {
        loadUserData()

        if (!DeviceUtils.hasInternetAccess()) {
            val message = getString(R.string.snackbarErrorConnection)
            showSnackbar(message)
        } else if (e is StatusException) {
            when (e.statusCode) {
                in 100..199 -> {
                    val baseActivity = activity as BaseActivity
                    val template = getString(R.string.snackbarError1XX)
                    // the status code encodes the wait time in minutes above 100
                    val calendar = Calendar.getInstance()
                    // Code 130 adds 30 minutes, so at 14:05 the message shows that day's 14:35, in
                    // the default time zone and locale.
                    calendar.add(Calendar.MINUTE, e.statusCode - 100)
                    val date = SimpleDateFormat("dd.MM.yyyy HH:mm").format(calendar.time)
                    val message = String.format(template, date)

                    baseActivity.showSnackbar(0, message)
                }
                3 -> {
                    val message = getString(R.string.snackbarError003)
                    showSnackbar(message)
                }
                -2 -> {
                    val message = getString(R.string.snackbarErrorConnection)
                    showSnackbar(message)
                }
                // Code 2 uses the activity's own network error display rather than a snackbar.
                2 -> {
                    (activity as BaseActivity).showNetworkError()
                }
                4, 5 -> {
                    // Codes 4 and 5 clear the stored sign-in and return to the splash screen
                    // instead of showing a message.
                    SettingsStore.setAuthorized(false)
                    (activity as NewMainActivity).showSplashFragment()
                }
                7 -> {
                    val message = getString(R.string.snackbarError007)
                    showSnackbar(message)
                }
                8 -> {
                    val message = getString(R.string.snackbarError008)
                    showSnackbar(message)

                    // Code 8 also drops the last phone code and payload kept in DeviceUtils.
                    DeviceUtils.lastPhoneCode = null
                    DeviceUtils.lastPayload = null
                }
                500 -> {
                    val message = getString(R.string.snackbarError500)
                    showSnackbar(message)
                }
                503 -> {
                    val message = getString(R.string.snackbarError503)
                    showSnackbar(message)
                }
                else -> {
                    val message = getString(R.string.snackbarErrorException)
                    showSnackbar(message)
                }
            }
        } else {
            val message = getString(R.string.snackbarErrorException)
            showSnackbar(message)
        }
    }

    /**
     * The host must be a BaseActivity. The cast throws for any other activity, and also when the
     * fragment is detached and activity is null.
     */
    fun showSnackbar(message: String) {
        (activity as BaseActivity).showSnackbar(0, message)
    }

    /** Hides the loader and gives the action bar back its home-up state (HideLoadViewJob2). */
    fun hideProgress() {
        lifecycleScope.launch { HideLoadViewJob2(this@SignupFragment).run() }
    }

    /** A step's error message; without one, the generic error. */
    fun showError(details: String?) {
        showSnackbar(details ?: getString(R.string.snackbarErrorException))
    }

    /** A step is busy: the loader covers the wizard until [disableNext]. */
    fun enableNext() {
        loading = true
        loadView.visibility = View.VISIBLE
    }

    /**
     * Ends the busy state begun by enableNext by hiding the loader through HideLoadViewJob2.
     */
    fun disableNext() {
        hideProgress()
    }

    /**
     * The last step is done: the first start is complete ("settings"/"first-launch") and the
     * main screen takes over from the wizard.
     */
    fun openWallet() {
        // Cleared both in memory and in stored settings before openMainScreen, so the main screen
        // sees the first launch as over.
        SettingsStore.firstLaunch = false
        SettingsStore.putBoolean("settings", "first-launch", false)
        (activity as NewMainActivity).openMainScreen()
    }

    companion object {
        private const val deeplink = "signup"
        /**
         * Arguments key under which the constructor stores the auto-signup flag.
         */
        private const val ARG_AUTO_SIGNUP = "auto_signup"
    }

    /** Set when the view is made; FlagObserver clears it as it loads the regions once. */
    var initialized = false

    /** The step shown in place of the e-mail step, if any (BackPressJob returns to the e-mail step). */
    val secondaryFragment: androidx.fragment.app.Fragment?
        get() = childFragmentManager.findFragmentById(R.id.content)?.takeIf { it !== mailFragment }

    /** The region and city lists the wizard steps choose from (CityPickerJob). */
    fun getRegionMapViewModel(): RegionMapViewModel = regionMapViewModel

    /** Done on the name step's keyboard: the name step saves both names (see SignupProfileFragment). */
    fun saveProfileName() {
        // Does nothing until the name step has been shown.
        profileFragment?.saveNames()
    }
}

/** The nearest region becomes the region step's choice while the user has not picked one. */
fun SignupRegionFragment.updateLocation(latitude: Double, longitude: Double, nearestRegionId: Int?) {
    // For example, nearestRegionId 7 with nothing chosen (selectedIndex -1) sets selectedIndex to
    // 7 and shows region 7's name. A null or negative id, an existing choice, or an id missing
    // from the loaded list leaves the step as it is.
    if (nearestRegionId == null || nearestRegionId < 0 || selectedIndex >= 0) return
    val region = regionViewModel.regionItems.value?.firstOrNull { it.id == nearestRegionId } ?: return
    selectedIndex = region.id
    currentName.text = region.name
}

/**
 * The e-mail step sends no location with the signup (SignupRequestBody holds the e-mail, language
 * and signature only), so nothing on it depends on where the device is.
 */
@Suppress("UNUSED_PARAMETER")
fun SignupEmailFragment.updateLocation(latitude: Double, longitude: Double, nearestRegionId: Int?) {
}

/** The name step has no location-dependent field either. */
@Suppress("UNUSED_PARAMETER")
fun SignupProfileFragment.updateLocation(latitude: Double, longitude: Double) {
}
