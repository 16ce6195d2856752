/*
 * Switches the app to a newly picked region on the location screen and fills the view model with
 * that region's maps. The new region is written to the settings while login, the settings reload
 * and the map download run. The previous region and map are then put back, so the choice ends up
 * only in the view model's values. The offline or unauthorised case needs stored regional
 * settings. A failure restores the saved region passed to the constructor and is posted to the
 * error value.
 */
package app.ui

import app.card.error.StatusException
import app.common.CommonUtils
import app.common2.FeatureFlags
import app.common2.Session
import app.common2.SettingsStore
import app.common2.SettingsStore2
import app.ui2.SettingsStore as Prefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import ru.cyvezo.transport.App
import ru.cyvezo.transport.api.models.info.RegionItem
import ru.cyvezo.transport.api.models.map.MapListItem
import ru.cyvezo.transport.fragment.LocationFragmentViewModel
import ru.cyvezo.transport.utils.SettingsKeys.INSTANCE as SettingsKeys

class SelectRegionContinuation(
    private val region: RegionItem,
    private val viewModel: LocationFragmentViewModel,
    private val regionId: Int?,
    private val regionGroupId: Int?,
    private val regionName: String?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // When maps are off, or the app is neither offline nor available, nothing is saved.
            // The screen is only told whether the pick differs from the current region.
            if (!FeatureFlags.isMapsEnabled() ||
                !(SettingsStore2.isOffline() || SettingsStore2.isAvailable(false))
            ) {
                viewModel.selectionChanged.value = region.id != SettingsStore.regionId
                return
            }
            Session.regionCache = null
            Session.mapCache = null

            val id = region.id
            val group = region.group

            // Each value goes both to the stored preferences and to the in-memory settings, and
            // the restores below do the same.
            Prefs.putInt(group, "settings", "region-group")
            SettingsStore.regionGroupId = group
            Prefs.putInt(id, "settings", "region")
            SettingsStore.regionId = id

            SettingsStore2.setMapId(0)
            viewModel.mapSelected.value = false
            viewModel.selectionChanged.value = false
            // A mapId of -1 means no map is chosen yet. The error handler turns any negative value
            // into map 0.
            viewModel.mapId.value = -1
            viewModel.mapName.value = ""

            // Login is tried only when online. It counts as done only if auth is enabled and
            // runAuth returns normally.
            var authorized = false
            if (!SettingsStore2.isOffline()) {
                try {
                    if (App.authEnabled) {
                        viewModel.repositories.auth.runAuth()
                        authorized = true
                    }
                } catch (e: Exception) {
                    // a failed login is treated like no login
                }
            }

            if (SettingsStore2.isOffline() || !authorized) {
                val regionGroup = region.group
                var hasRegionalSettings = false
                try {
                    // The group's regional settings count as present only when their stored id is
                    // above 0. The default is 0.
                    hasRegionalSettings =
                        Prefs.getInt(0, SettingsKeys.getRegionalSettingsGroupName(regionGroup), "id") > 0
                } catch (e: Exception) {
                    // unreadable settings count as missing
                }
                // Without regional settings the screen gets an empty map list with downloading
                // set, and the previous region is put back.
                if (!hasRegionalSettings) {
                    viewModel.maps.value = emptyList<MapListItem>()
                    viewModel.downloading.value = true
                    viewModel.selectionChanged.value = true
                    restorePreviousRegion()
                    finishRegionChange(SettingsStore2.isOffline())
                    return
                }
            }

            viewModel.downloading.value = false
            SettingsStore2.reload()
            if (!SettingsStore2.isOffline()) {
                // When online, the ready flag follows whether the earlier login succeeded.
                SettingsStore2.setReady(authorized)
            }
            // noMaps stays true unless a non-empty list arrives.
            viewModel.noMaps.value = true

            // The value of this try is the offline state read after the previous region is
            // restored. finishRegionChange receives it.
            val offline = try {
                viewModel.repositories.auth.runAuth()
                viewModel.repositories.maps.downloadMaps(region.id, Session.getLanguage(), true)
                val mapList = viewModel.repositories.maps.getMapList(region.id, Session.getLanguage())
                viewModel.maps.value = mapList
                if (mapList.isNotEmpty()) {
                    viewModel.noMaps.value = false
                    // Inside the non-empty branch this means exactly one map, and it is picked
                    // automatically. For example, map 7 with previousMapId 3 sets selectionChanged
                    // to true. With two or more maps, none is chosen.
                    if (mapList.size <= 1) {
                        viewModel.mapId.value = mapList[0].id
                        viewModel.mapName.value = mapList[0].name
                        viewModel.mapSelected.value = true
                        viewModel.selectionChanged.value = mapList[0].id != viewModel.previousMapId
                    }
                } else {
                    viewModel.mapId.value = 0
                    viewModel.mapName.value = ""
                    viewModel.selectionChanged.value = region.id != viewModel.previousRegionId
                }
                restorePreviousRegion()
                SettingsStore2.isOffline()
            } catch (e: Exception) {
                // only status code 5 is handled here, everything else goes to the outer handler
                if (e !is StatusException || e.code != 5) {
                    throw e
                }
                viewModel.maps.value = emptyList<MapListItem>()
                viewModel.mapId.value = 0
                viewModel.mapName.value = ""
                viewModel.selectionChanged.value = region.id != viewModel.previousRegionId
                restorePreviousRegion()
                SettingsStore2.isOffline()
            }
            finishRegionChange(offline)
        } catch (ex: Exception) {
            // A cancelled scope leaves the settings as they are and posts nothing.
            if (!scope.isActive) {
                return
            }
            // Both saved ids must be non-null here, or the handler itself throws.
            val savedRegionId = regionId!!
            val savedRegionGroupId = regionGroupId!!
            Prefs.putInt(savedRegionGroupId, "settings", "region-group")
            SettingsStore.regionGroupId = savedRegionGroupId
            Prefs.putInt(savedRegionId, "settings", "region")
            SettingsStore.regionId = savedRegionId
            SettingsStore2.setMapId(viewModel.mapId.value?.takeIf { it >= 0 } ?: 0)
            SettingsStore2.reload()
            finishRegionChange(SettingsStore2.isOffline())

            viewModel.mapSelected.value = true
            // The restored region is published only when both its id and its name were given.
            if (regionId != null && regionName != null) {
                viewModel.restoredRegionId.value = regionId
                viewModel.restoredRegionName.value = regionName
                viewModel.restoredRegionGroupId.value = regionGroupId!!
                viewModel.downloading.value = false
            }
            viewModel.downloading.value = false
            viewModel.busy.value = false
            CommonUtils.postException(ex, true, viewModel.error)
        }
    }

    // Puts the region and map that were active before the selection back into the settings.
    private fun restorePreviousRegion() {
        val previousRegionId = viewModel.previousRegionId
        val previousRegionGroupId = viewModel.previousRegionGroupId
        Prefs.putInt(previousRegionGroupId, "settings", "region-group")
        SettingsStore.regionGroupId = previousRegionGroupId
        Prefs.putInt(previousRegionId, "settings", "region")
        SettingsStore.regionId = previousRegionId
        SettingsStore2.setMapId(viewModel.previousMapId)
        SettingsStore2.reload()
    }

    /**
     * Login runs again only when online with auth enabled. The ready flag is set only if it
     * succeeds, so a failure leaves the flag as it was.
     */
    private suspend fun finishRegionChange(offline: Boolean) {
        try {
            if (!offline && App.authEnabled) {
                viewModel.repositories.auth.runAuth()
                SettingsStore2.setReady(true)
            }
        } catch (e: Exception) {
            // login errors at this point are ignored
        }
    }
}
