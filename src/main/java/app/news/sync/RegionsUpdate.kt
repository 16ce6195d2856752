/*
 * Loads the region list from the server, syncs it into the local map database and weights each
 * region by its position in the server's list. If the stored region is 0 or is missing from the
 * new list, the first loaded region and its group become the current selection. They are stored
 * both through putSetting and in SettingsStore, and then the settings are loaded again.
 */
package app.news.sync

import app.common2.SettingsStore
import app.common2.SettingsStore2
import app.prefs.putSetting

internal class RegionsUpdate(
    private val repository: MapRepositoryImpl,
    private val regionsKey: String,
) {
    suspend fun update() {
        val newRegions = repository.loadRegions()
        // The database sync runs before the empty check, so an empty list still reaches
        // addNewAndremoveAllNotActualRegions along with regionsKey.
        repository.mapDao.addNewAndremoveAllNotActualRegions(newRegions, regionsKey)
        if (newRegions.isEmpty()) {
            return
        }
        // Each region's weight equals its list index; for example, the third region gets weight 2.
        newRegions.forEachIndexed { index, element ->
            repository.mapDao.updateRegionWeight(element.id, index)
        }

        if (SettingsStore.region != 0 && newRegions.map { it.id }.contains(SettingsStore.region)) {
            return
        }

        if (newRegions.isNotEmpty()) {
            putSetting(newRegions[0].group, "settings", "region-group")
            SettingsStore.regionGroup = newRegions[0].group
            putSetting(newRegions[0].id, "settings", "region")
            SettingsStore.region = newRegions[0].id
        } else {
            putSetting(0, "settings", "region-group")
            SettingsStore.regionGroup = 0
            putSetting(0, "settings", "region")
            SettingsStore.region = 0
        }
        SettingsStore2.loadSettings()
    }
}

/** The regions of the server, in its order (status other than 0 fails with that status). */
internal suspend fun MapRepositoryImpl.loadRegions(): List<ru.cyvezo.transport.api.models.info.RegionItem> =
    regionsHelper.regionsListRequest.fetchRegions().let { response ->
        if (response.status != 0) throw app.card.error.ApiStatusException(response.status)
        (response.data as ru.cyvezo.transport.api.models.info.RegionsListResponseData?)?.regions ?: emptyList()
    }
