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
