package ru.cyvezo.transport.fragment

import androidx.lifecycle.MutableLiveData
import app.card.error.ViewModelException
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

    // The state the screen's click handler and start step (LocationItemClickHandler,
    // LocationLoadContinuation) work with, beside the lists above.

    /** The id and name of the city tapped last, and whether it differs from the stored city. */
    val regionId = MutableLiveData<Int?>()
    val cityName = MutableLiveData<String?>()
    val cityEnabled = MutableLiveData<Boolean>(false)

    /** Set when a tap leaves a change to save. */
    val emailError = MutableLiveData<Boolean>(false)

    /** The region picked on the screen: id (same as selectedRegionId), name and group. */
    val regionIdLive: MutableLiveData<Int?> get() = selectedRegionId
    val regionNameLive = MutableLiveData<String?>()
    val regionGroupLive = MutableLiveData<Int?>()

    /** The stored region, city and region group when the screen opened. */
    var savedRegion: Int = 0
    var savedCity: Int = 0
    var savedLocation: Int = 0

    /** Names and list positions shown while loading (-1: nothing selected). */
    val regionName = MutableLiveData<String?>()
    val regionPosition = MutableLiveData<Int>(-1)
    val cityPosition = MutableLiveData<Int>(-1)
    val isLoading = MutableLiveData(false)

    /** Load errors of the start step. */
    val error = MutableLiveData<ViewModelException?>()

    /**
     * A region tapped in the picker: stored and its cities loaded (setRegion). The previous id,
     * group and name are what the screen showed before.
     */
    @Suppress("UNUSED_PARAMETER")
    suspend fun onRegionChanged(region: RegionItem, oldId: Int?, oldGroup: Int?, oldName: String?) {
        setRegion(region)
    }

    /**
     * Logs in again in the region now stored (the server session belongs to one region); false,
     * with the error in error, when that fails.
     */
    suspend fun loginInRegion(): Boolean {
        return try {
            cityExport.authController.runAuth()
            true
        } catch (e: Exception) {
            error.value = ViewModelException(e)
            false
        }
    }

    companion object {
        /** Loads the regions (and the saved region's cities). */
        @JvmStatic
        fun loadLocations(model: LocationFragmentViewModel) {
            model.getRegions()
        }

        /** Loads the cities (maps) of the stored region. */
        @JvmStatic
        suspend fun loadMapData(model: LocationFragmentViewModel) {
            model.loadCities(SettingsStore.region)
        }

        /**
         * The regions load under the name its Java continuation (LocationViewModelContinuation)
         * resumes; same as loadLocations.
         */
        @JvmStatic
        suspend fun getViewModel(model: LocationFragmentViewModel): Any? {
            loadLocations(model)
            return Unit
        }

        /**
         * The cities load under the name its Java continuation (LocationStateContinuation)
         * resumes; same as loadMapData.
         */
        @JvmStatic
        suspend fun getState(model: LocationFragmentViewModel): Any? {
            loadMapData(model)
            return Unit
        }
    }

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
                loadCities(current?.id ?: SettingsStore.region)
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
