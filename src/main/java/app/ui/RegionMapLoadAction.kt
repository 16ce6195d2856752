/*
 * Loads region and map data into RegionMapViewModel in two phases and drives its loading and error
 * state. The first phase refreshes maps when the network is allowed and loads region items. The
 * second phase runs only if errorMessage is still null afterwards: it tries to authorise
 * unregistered users, decides whether maps may be shown, and then syncs and loads map items.
 * Status code 5 from the auth call or the map sync turns unregistered mode off and clears the
 * selected map.
 */
package app.ui

import app.card.error.StatusException
import app.card.error.ViewModelException
import app.common.CommonUtils
import app.common2.SettingsStore as AppState
import app.common2.DeviceUtils
import app.common2.FeatureFlags
import app.common2.SettingsStore2
import app.news.sync.MapRepositoryImpl
import app.news.sync.syncMaps
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import ru.cyvezo.transport.App
import ru.cyvezo.transport.fragment.RegionMapViewModel

internal suspend fun CoroutineScope.loadRegionMapAction(viewModel: RegionMapViewModel) {
    viewModel.errorMessage.value = null
    viewModel.isLoading.value = true
    try {
        if (App.isNetworkAllowed) {
            (viewModel.cityExport.mapRepository as MapRepositoryImpl).refreshMaps(DeviceUtils.loadSavedLanguage())
        }
        viewModel.loadRegionItems()
    } catch (th: Exception) {
        // After cancellation the view model is left untouched.
        if (coroutineContext.isActive) {
            CommonUtils.postException(th, false, viewModel.errorMessage)
            viewModel.regionState.value = ViewModelException(th)
        }
    }
    if (viewModel.errorMessage.value == null) {
        // Registered users skip authorisation and go straight to the visibility check.
        if (!SettingsStore2.isRegistered()) {
            try {
                if (App.isNetworkAllowed) {
                    viewModel.cityExport.authController.runAuth()
                    SettingsStore2.setUnregisteredMode(true)
                }
            } catch (th2: Exception) {
                // Status code 5 is handled as a refusal: unregistered mode goes off and maps are
                // disabled and cleared. Any other failure is posted as an error.
                if (th2 !is StatusException || th2.statusCode != 5) {
                    CommonUtils.postException(th2, false, viewModel.errorMessage)
                } else {
                    SettingsStore2.setUnregisteredMode(false)
                    viewModel.mapItems.value = emptyList()
                    FeatureFlags.mapsAllowed = false
                    viewModel.selectedId.value = 0
                    viewModel.selectedName.value = ""
                }
            }
        }
        // Maps are hidden if the flag is off, or if the user is unregistered and either the
        // unregistered-mode check fails or this is not the first launch and data exists in other
        // regions. A registered user with maps enabled always reaches the sync.
        if (!FeatureFlags.isMapsEnabled() || (!SettingsStore2.isRegistered() && (!SettingsStore2.checkUnregisteredMode(true) || (!AppState.firstLaunch && SettingsStore2.hasDataInOtherRegions())))) {
            viewModel.mapItems.value = emptyList()
            FeatureFlags.mapsAllowed = false
        } else {
            try {
                if (App.isNetworkAllowed) {
                    (viewModel.cityExport.mapRepository as MapRepositoryImpl).syncMaps(AppState.region, DeviceUtils.loadSavedLanguage(), false)
                }
                viewModel.loadMapItems()
            } catch (th3: Exception) {
                if (coroutineContext.isActive) {
                    // Unlike the auth failure, this case leaves mapsAllowed unchanged.
                    if ((th3 as? StatusException)?.statusCode == 5) {
                        SettingsStore2.setUnregisteredMode(false)
                        viewModel.mapItems.value = emptyList()
                        viewModel.selectedId.value = 0
                        viewModel.selectedName.value = ""
                    } else {
                        CommonUtils.postException(th3, false, viewModel.errorMessage)
                    }
                }
            }
        }
    }
    // Both values are reset on every path that returns normally, because each catch handles the
    // exception and returns nothing.
    viewModel.errorMessage.value = null
    viewModel.isLoading.value = false
}
