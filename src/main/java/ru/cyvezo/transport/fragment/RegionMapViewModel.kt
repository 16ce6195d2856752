package ru.cyvezo.transport.fragment

import android.location.Location
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.card.error.ViewModelException
import app.common2.DeviceUtils
import app.common2.FeatureFlags
import app.common2.SettingsStore
import app.common2.SettingsStore as SettingsStore2
import app.host.session.DimensionUtils
import app.news.sync.MapRepositoryImpl
import app.news.sync.RegionListLoader
import app.news.sync.syncTags
import app.ui.RegionCityLoader
import app.ui.loadRegionMapAction
import app.ui2.SettingsStore as UiSettingsStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import ru.cyvezo.transport.WorkersHolder
import ru.cyvezo.transport.api.models.info.RegionItem
import ru.cyvezo.transport.api.models.map.MapListItem
import ru.cyvezo.transport.utils.SettingsKeys.INSTANCE as SettingsKeys

class RegionMapViewModel(
    val cityExport: WorkersHolder,
) : ViewModel() {

    val mapItems = MutableLiveData<List<MapListItem>>()
    val selectedName = MutableLiveData<String?>()
    val pendingItems = MutableLiveData<List<MapListItem>>()
    val selectedId = MutableLiveData<Int?>()
    @JvmField val regionItems = MutableLiveData<List<RegionItem>>()
    val regionName = MutableLiveData<String?>("")
    @JvmField val selectedRegionId = MutableLiveData<Int?>()
    val errorMessage = MutableLiveData<String?>()
    val isLoading = MutableLiveData(false)

    /**
     * The last load error of refreshSelection, for screens that handle it as an exception (the
     * splash screen); errorMessage carries the same error as text.
     */
    val regionState = MutableLiveData<ViewModelException?>()

    /** The maps (cities) of the current region; same as mapItems. */
    val mapList: MutableLiveData<List<MapListItem>> get() = mapItems

    /** The app's repositories, as the region searches read them. */
    val repositories: WorkersHolder get() = cityExport

    /** Load errors as exceptions; same as regionState. */
    val error: MutableLiveData<ViewModelException?> get() = regionState

    /** The regions offered to the user; same as regionItems. */
    val regionsLiveData: MutableLiveData<List<RegionItem>> get() = regionItems

    /**
     * Selects the region with this id among the loaded regions; an unknown id changes nothing.
     */
    fun selectRegion(id: Int) {
        val item = regionItems.value.orEmpty().firstOrNull { it.id == id } ?: return
        selectRegion(item)
    }

    /**
     * Selects the region nearest to location (see getNearestRegionId) in viewModelScope; with no
     * region found the selection stays.
     */
    fun findNearestRegion(location: Location) {
        DimensionUtils.launchTask(viewModelScope, null, null, {
            isLoading.value = true
            try {
                getNearestRegionId(regionItems.value, location)?.let { selectRegion(it) }
            } catch (e: Exception) {
                regionState.value = ViewModelException(e)
            }
            isLoading.value = false
        }, 3)
    }

    /**
     * The id of the region whose service-point map has its centre nearest to location (regions
     * carry no coordinates of their own), or null when no region has a map. A region whose maps
     * cannot be loaded is skipped.
     */
    suspend fun getNearestRegionId(regions: List<RegionItem>?, location: Location): Int? {
        val repository = cityExport.mapRepository as MapRepositoryImpl
        var nearestId: Int? = null
        var nearestDistance = Float.MAX_VALUE
        val center = Location("center")
        for (region in regions.orEmpty()) {
            val maps = try {
                repository.loadMapsList(region.id)
            } catch (e: Exception) {
                continue
            }
            for (map in maps) {
                val item = try {
                    repository.loadMapItem(region.id, map)
                } catch (e: Exception) {
                    null
                } ?: continue
                val point = repository.getCenter(item)
                center.latitude = point.latitude
                center.longitude = point.longitude
                // distanceTo gives metres; the first region keeps a tie.
                val distance = location.distanceTo(center)
                if (distance < nearestDistance) {
                    nearestDistance = distance
                    nearestId = region.id
                }
            }
        }
        return nearestId
    }


    suspend fun loadMapItems() {
        val list = (cityExport.mapsWorker as MapRepositoryImpl)
            .syncTags(SettingsStore.region, DeviceUtils.loadSavedLanguage())

        if (list.isEmpty()) {
            // An empty list resets the selection to id 0 and an empty name.
            selectedId.value = 0
            selectedName.value = ""
            mapItems.value = list
        } else {
            // Prefer the city saved for the current region group, otherwise the first one
            var defaultItem = list[0]
            // Reads 0 when no city is saved for this group.
            val cityId = UiSettingsStore.getInt(0, SettingsKeys.getRegionalSettingsGroupName(SettingsStore.regionGroup), "city")
            for (item in list) {
                // There is no break, so if several items share the saved id, the last match wins.
                // With no match, the first item stays selected.
                if (item.id == cityId) defaultItem = item
            }
            selectedId.value = defaultItem.id
            selectedName.value = defaultItem.name
            mapItems.value = list

            // Only refreshed when the list is non-empty, so an empty result leaves the previous
            // flag value in place.
            FeatureFlags.mapsAllowed =
                cityExport.mapsWorker.hasTags(SettingsStore.region, DeviceUtils.loadSavedLanguage())
        }
    }

    suspend fun loadRegionItems() {
        val list = DimensionUtils.switchContext(
            Dispatchers.IO) {
            RegionListLoader(
                cityExport.mapsWorker as MapRepositoryImpl,
                DeviceUtils.loadSavedLanguage()
            ).load()
        }
        regionItems.value = list
        val current = regionItems.value?.firstOrNull { it.id == SettingsStore.region }
            ?: regionItems.value?.firstOrNull()
        selectedRegionId.value = current?.id
        // Looked up again by the id just set, so the name matches the chosen region.
        val region = regionItems.value?.firstOrNull { it.id == selectedRegionId.value }
            ?: regionItems.value?.firstOrNull()
        regionName.value = region?.name
    }


    fun selectMapItem(id: Int) {
        // Negative ids and the already-selected city are ignored. Ids not present in mapItems are
        // dropped below.
        if (id < 0 || id == SettingsStore2.cityId) return
        val item = mapItems.value.orEmpty().firstOrNull { it.id == id } ?: return
        if (item.id == SettingsStore2.cityId) return
        SettingsStore2.cityId = item.id
        selectedId.value = item.id
        selectedName.value = item.name
    }

    /**
     * A city picked outside the map screen (the sign-up city step): stored as the selected city,
     * shown by its name when the list holds it, then the region's data is refreshed for it.
     */
    fun selectCity(id: Int) {
        if (id < 0) return
        SettingsStore2.cityId = id
        selectedId.value = id
        mapItems.value.orEmpty().firstOrNull { it.id == id }?.let { selectedName.value = it.name }
        refreshSelection()
    }

    fun selectRegion(item: RegionItem) {
        // The group and region are both stored before loadSettings, so the reload sees the new
        // pair.
        UiSettingsStore.putInt(item.group, "settings", "region-group")
        SettingsStore.regionGroup = item.group
        UiSettingsStore.putInt(item.id, "settings", "region")
        SettingsStore.region = item.id
        SettingsStore2.loadSettings()
        selectedRegionId.value = item.id
        regionName.value = item.name

        refreshSelection()
    }

    fun refreshSelection() {
        // Runs in viewModelScope and is cancelled when this ViewModel is cleared.
        DimensionUtils.launchTask(viewModelScope, null, null, { loadRegionMapAction(this@RegionMapViewModel) }, 3)
    }

    fun refreshRegions() {
        DimensionUtils.launchTask(viewModelScope, null, null, { RegionCityLoader(this@RegionMapViewModel) }, 3)
    }

    companion object {
        /** Java's form of loadRegionItems (RegionMapContinuation). */
        @JvmStatic
        suspend fun loadRegionItems(viewModel: RegionMapViewModel) = viewModel.loadRegionItems()

        /** Java's form of the refresh step (RegionMapLoadContinuation): loadRegionMapAction. */
        @JvmStatic
        suspend fun loadRegionMap(viewModel: RegionMapViewModel) = coroutineScope { loadRegionMapAction(viewModel) }
    }
}
