/*
 * Resolves the display name of the selected city for the current region. It fetches the region's
 * map list in the saved language and picks the entry whose id matches the city id saved in the
 * regional settings group. If nothing matches, it uses the first entry. An empty list sets an
 * empty name, and any exception leaves the name unchanged.
 */
package app.ui

import app.news.sync.getMapList
import app.ui2.SettingsStore as Prefs
import app.common2.DeviceUtils
import app.common2.SettingsStore
import app.news.sync.MapRepositoryImpl
import ru.cyvezo.transport.api.models.map.MapListItem
import ru.cyvezo.transport.fragment.RegionMapViewModel
import ru.cyvezo.transport.utils.SettingsKeys.INSTANCE as SettingsKeys

suspend fun RegionCityLoader(viewModel: RegionMapViewModel): Unit {
    try { var list = ((viewModel.cityExport.mapRepository as MapRepositoryImpl).getMapList(SettingsStore.region, DeviceUtils.loadSavedLanguage()) as List<MapListItem>)
        if (!(list).isEmpty()) {
            // The first entry is the fallback when no saved id matches.
            var pagedList = list.get(0)
            val selectedCityID = Prefs.getInt(0, SettingsKeys.getRegionalSettingsGroupName(SettingsStore.regionGroup), "city")
            // There is no break, so with duplicate ids the last match wins. For example, with ids
            // [3, 7] and saved 7 the second entry is used; with saved 9 the first one stays.
            for (m in list) {
                if (m.id == selectedCityID) {
                    pagedList = m
                }
            }

            viewModel.selectedName.setValue(pagedList.name)
        } else {
            viewModel.selectedName.setValue("")
        }
    } catch (e: Exception) {
    }

}
