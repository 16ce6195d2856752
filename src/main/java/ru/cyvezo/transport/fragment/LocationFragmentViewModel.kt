package ru.cyvezo.transport.fragment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common2.DeviceUtils
import app.common2.SettingsStore
import app.news.sync.MapRepositoryImpl
import app.news.sync.RegionListLoader
import app.news.sync.syncMaps
import app.news.sync.syncTags
import app.ui2.SettingsStore as UiSettingsStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.cyvezo.transport.App
import ru.cyvezo.transport.WorkersHolder
import ru.cyvezo.transport.api.models.info.RegionItem
import ru.cyvezo.transport.api.models.map.MapListItem

/**
 * State of the location screen (LocationFragment): the stored regions and the cities (maps) of the
 * chosen region, with the region and city saved in the settings as the user picks them.
 */
class LocationFragmentViewModel(
    val cityExport: WorkersHolder,
) : ViewModel() {

    /** Every stored region, in the server's order. */
    val regionList = MutableLiveData<List<RegionItem>>()

    /** The saved region once the list is loaded. */
    val regions = MutableLiveData<RegionItem>()

    /** The region the user picked on this screen. */
    val region = MutableLiveData<RegionItem?>()
    val selectedRegionId = MutableLiveData<Int?>()
    val regionsLoading = MutableLiveData(false)

    /** The cities of the chosen region (cityList drives the picker, cities the shown name). */
    val cityList = MutableLiveData<List<MapListItem>>(emptyList())
    val cities = MutableLiveData<List<MapListItem>>()
    val selectedCityId = MutableLiveData<Int?>()
    val city = MutableLiveData<MapListItem?>()

    /** The saved city of the region, or its first city; applied once after a region change. */
    val defaultCity = MutableLiveData<MapListItem>()
    val citiesLoading = MutableLiveData(false)
    val cityLocked = MutableLiveData<Boolean>()

    /** Set when the region changes, so the new region's city is chosen for the user. */
    val autoSelectCity = MutableStateFlow(false)

    private val repository: MapRepositoryImpl
        get() = cityExport.mapsWorker as MapRepositoryImpl

    /** Loads the stored regions, shows the saved one and then its cities. */
    fun getRegions() {
        viewModelScope.launch {
            regionsLoading.value = true
            try {
                val list = withContext(Dispatchers.IO) {
                    RegionListLoader(repository, DeviceUtils.loadSavedLanguage()).load()
                }
                regionList.value = list
                val current = list.firstOrNull { it.id == SettingsStore.region } ?: list.firstOrNull()
                selectedRegionId.value = current?.id
                if (current != null) {
                    regions.value = current
                }
                loadCities(SettingsStore.region)
            } catch (e: Exception) {
                // The screen keeps what it shows; the next visit tries again.
            } finally {
                regionsLoading.value = false
            }
        }
    }

    /** Saves [item] as the region (and its group), then loads its cities and picks one. */
    fun setRegion(item: RegionItem) {
        UiSettingsStore.putInt(item.group, "settings", "region-group")
        SettingsStore.regionGroup = item.group
        UiSettingsStore.putInt(item.id, "settings", "region")
        SettingsStore.region = item.id
        SettingsStore.loadSettings()
        selectedRegionId.value = item.id
        region.value = item
        autoSelectCity.value = true
        viewModelScope.launch {
            loadCities(item.id)
        }
    }

    /** Saves [item] as the city of the current region group. */
    fun setCity(item: MapListItem) {
        SettingsStore.cityId = item.id
        selectedCityId.value = item.id
        city.value = item
    }

    fun selectFirstCity() {
        val first = cityList.value?.firstOrNull() ?: return
        setCity(first)
    }

    private suspend fun loadCities(regionId: Int) {
        citiesLoading.value = true
        try {
            val language = DeviceUtils.loadSavedLanguage()
            // A region picked here may have no stored maps yet: they are fetched first, leaving
            // the city setting to this screen.
            if (App.isNetworkAllowed && autoSelectCity.value) {
                try {
                    repository.syncMaps(regionId, language, true)
                } catch (e: Exception) {
                    // Stored maps, if any, are still shown.
                }
            }
            val list = repository.syncTags(regionId, language)
            selectedCityId.value = SettingsStore.cityId
            cityList.value = list
            cities.value = list
            val saved = list.firstOrNull { it.id == selectedCityId.value } ?: list.firstOrNull()
            if (saved != null) {
                defaultCity.value = saved
            }
        } catch (e: Exception) {
            cityList.value = emptyList()
            cities.value = emptyList()
        } finally {
            citiesLoading.value = false
        }
    }
}
