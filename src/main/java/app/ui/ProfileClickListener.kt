package app.ui

import android.view.View
import app.common2.FeatureFlags
import app.common2.SettingsStore
import app.common2.SettingsStore as SettingsStore2
import app.ui2.ProfileFragment
import app.ui2.SettingsStore as UiSettingsStore
import ru.cyvezo.transport.activity.NewMainActivity
import ru.cyvezo.transport.fragment.RegionMapViewModel
import ru.cyvezo.transport.virtualcard.VirtualCardShortcutHelper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import ru.cyvezo.transport.fragment.LocationFragmentViewModel

/**
 * kind selects the action. Kinds 1 and 2 both open the city dialog, and any unknown kind falls
 * back to the region dialog.
 */
class ProfileClickListener(private val owner: LocationFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(kind) {
            0 -> owner.showRegionDialog()
            1 -> owner.showCityDialog()
            2 -> owner.showCityDialog()
            3 -> {
                (owner.requireParentFragment() as ProfileFragment).loadBalance()
                (owner.requireActivity() as NewMainActivity).isResumable = true
                owner.getLocationViewModel().let { locationViewModel ->
                    // Persist the chosen region, and the city when maps are enabled
                    if (locationViewModel.cityId.value != null || !FeatureFlags.isMapsEnabled()) {
                        if (locationViewModel.regionId.value != null) {
                            val regionId = locationViewModel.regionId.value!!
                            // This assumes regionGroup is set whenever regionId is; otherwise the
                            // !! throws.
                            val regionGroup = locationViewModel.regionGroup.value!!
                            UiSettingsStore.putInt(regionGroup, "settings", "region-group")
                            SettingsStore.regionGroup = regionGroup
                            UiSettingsStore.putInt(regionId, "settings", "region")
                            SettingsStore.region = regionId
                            // The reload runs after both region values are written and before
                            // setUnregisteredMode reads isRegistered().
                            SettingsStore2.loadSettings()
                            SettingsStore2.setUnregisteredMode(!SettingsStore2.isRegistered())
                            locationViewModel.currentRegion = SettingsStore.region
                            if (FeatureFlags.isMapsEnabled()) {
                                SettingsStore2.cityId = locationViewModel.cityId.value!!
                                locationViewModel.currentCity = SettingsStore2.cityId
                            }
                            locationViewModel.resultState.value = if (FeatureFlags.isMapsEnabled())
                                locationViewModel.cityId.value != SettingsStore2.cityId && locationViewModel.cityId.value!! >= 0
                            else
                                locationViewModel.regionId.value != SettingsStore.region && locationViewModel.regionId.value!! >= 0
                        }
                    }
                }
                // When stateLive is true, the app restarts from the splash screen. Otherwise the
                // map selection is refreshed and a LocationObserver is attached to the view
                // lifecycle.
                if (owner.getLocationViewModel().stateLive.value == true) {
                    SettingsStore2.setUnregisteredMode(false)
                    (owner.regionMapViewModel.value as RegionMapViewModel).regionName.value = ""
                    VirtualCardShortcutHelper.checkShortcuts()
                    NewMainActivity.showSplashFragment(owner.requireActivity() as NewMainActivity, false)
                } else {
                    (owner.regionMapViewModel.value as RegionMapViewModel).refreshSelection()
                    (owner.regionMapViewModel.value as RegionMapViewModel).regionGroup.observe(owner.viewLifecycleOwner, LocationObserver(owner, 17))
                }
            }
            else -> owner.showRegionDialog()
        }
    }
}

// The location view model's members (map's LocationFragmentViewModel) under the names this
// listener uses.

/** The city picked on the screen. */
private val LocationFragmentViewModel.cityId: MutableLiveData<Int?>
    get() = selectedCityId

/** The group of the region picked on the screen. */
private val LocationFragmentViewModel.regionGroup: MutableLiveData<Int?>
    get() = regionGroupLive

/** The stored region and city the screen compares the pick with. */
private var LocationFragmentViewModel.currentRegion: Int
    get() = savedRegion
    set(value) {
        savedRegion = value
    }

private var LocationFragmentViewModel.currentCity: Int
    get() = savedCity
    set(value) {
        savedCity = value
    }

/** Whether the pick differs from the stored city (or region). */
private val LocationFragmentViewModel.resultState: MutableLiveData<Boolean>
    get() = cityEnabled

/**
 * True when the saved region belongs to another region group than the one stored when the screen
 * opened (savedLocation): the app then restarts from the splash for it.
 */
private val LocationFragmentViewModel.stateLive: LiveData<Boolean>
    get() = MutableLiveData(regionGroupLive.value != null && regionGroupLive.value != savedLocation)

/** The map view model's loading flag, which the listener waits on after refreshSelection(). */
private val RegionMapViewModel.regionGroup: MutableLiveData<Boolean>
    get() = isLoading

/**
 * Kind 17: the refreshed selection has loaded (false): the profile's data is reloaded as after a
 * save on the screen (LocationsFragmentObservers.needRefreshObserver).
 */
@Suppress("FunctionName")
private fun LocationObserver(owner: LocationFragment, kind: Int): Observer<Boolean> = Observer { value ->
    if (kind == 17) {
        LocationsFragmentObservers.needRefreshObserver.invoke(owner, value == true)
    }
}
