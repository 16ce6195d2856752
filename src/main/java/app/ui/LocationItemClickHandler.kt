/*
 * Handles a tap in the location list; kind 0 means a city item and any other value a region item.
 * A city tap stores the city's id and name, sets emailError to true, and enables cityEnabled only
 * for a different, non-negative city. A region tap is ignored if that region is already current;
 * otherwise the new region is stored and the old values go to onRegionChanged.
 */
package app.ui

import androidx.lifecycle.viewModelScope
import app.common2.SettingsStore as AppSession
import kotlinx.coroutines.launch
import ru.cyvezo.transport.api.models.info.RegionItem
import ru.cyvezo.transport.api.models.map.MapListItem

class LocationItemClickHandler(
    val fragment: LocationFragment,
    val kind: Int
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        val unit = Unit
        val f = fragment
        when (kind) {
            0 -> {
                val city = p1 as MapListItem
                val regionId = city.id
                val viewModel = f.locationViewModel
                val name = city.name
                val regionLive = viewModel.regionId
                val mapName = viewModel.cityName
                val mapEnabled = viewModel.emailError
                regionLive.value = regionId
                mapName.value = name
                mapEnabled.value = true
                val cityEnabled = viewModel.cityEnabled
                val ops = city.id
                val isCurrentCity = ops != AppSession.getCityId()
                // For example, with saved city 5, tapping city 7 enables it, while city 5 or city
                // -1 do not.
                cityEnabled.value = isCurrentCity && city.id >= 0
                return unit
            }
            else -> {
                val region = p1 as RegionItem
                val regionId = region.id
                val viewModel = f.locationViewModel
                val city = viewModel.regionIdLive
                val regionLive = city.value
                if (regionLive == null || regionId != regionLive) {
                    // The old id, name and group are read before the writes below, so
                    // onRegionChanged receives the previous values, passed in the order id, group,
                    // name.
                    val oldValue = city.value
                    val mapName = viewModel.regionNameLive
                    val old2 = mapName.value
                    val mapEnabled = viewModel.regionGroupLive
                    val old3 = mapEnabled.value
                    city.value = region.id
                    mapName.value = region.name
                    mapEnabled.value = region.group
                    viewModel.viewModelScope.launch {
                        viewModel.onRegionChanged(region, oldValue, old3, old2)
                    }
                }
                return unit
            }
        }
    }
}
