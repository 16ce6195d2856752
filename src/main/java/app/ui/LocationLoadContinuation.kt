/*
 * Reloads the location choices. It first copies the stored region, city and region group into the
 * view model, then blanks both selections and loads the locations, plus map data when that feature
 * is on. isLoading wraps the work.
 */
package app.ui

import app.common.CommonUtils
import app.common2.FeatureFlags
import app.common2.SettingsStore
import app.common2.SettingsStore2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import ru.cyvezo.transport.fragment.LocationFragmentViewModel

/** Resets the region and city selection, then loads the locations and, when enabled, the map data. */
class LocationLoadContinuation(val model: LocationFragmentViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            model.savedRegion = SettingsStore.region
            model.savedCity = SettingsStore.city
            model.savedLocation = SettingsStore.regionGroup
            // A position of -1 marks no selection.
            model.regionName.value = ""
            model.regionPosition.value = -1
            model.cityName.value = ""
            model.cityPosition.value = -1
            model.isLoading.value = true
            LocationFragmentViewModel.loadLocations(model)
            if (FeatureFlags.isMapEnabled()) {
                LocationFragmentViewModel.loadMapData(model)
            }
            model.isLoading.value = false
        } catch (e: Exception) {
            // A cancelled scope also lands here. In that case nothing is reported and isLoading is
            // left unchanged.
            if (scope.isActive) {
                model.isLoading.value = false
                CommonUtils.postException(e, true, model.error)
            }
        }
    }
}
