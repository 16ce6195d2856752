/*
 * Finds the region whose map centre is closest to a device location and selects it. The search
 * loads each map in mapList one after another through the map repository and measures the distance
 * from the location to the map's centre. It keeps the smallest distance seen so far. A failure on
 * any map ends the whole search, and no region is selected. isLoading is raised for the whole run
 * and cleared after it either way.
 */
package app.ui

import android.location.Location
import app.common.CommonUtils
import app.common2.DeviceUtils
import app.news.sync.MapRepositoryImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import com.google.android.gms.maps.model.LatLng
import ru.cyvezo.transport.api.models.map.MapItem
import ru.cyvezo.transport.api.models.map.MapListItem
import ru.cyvezo.transport.fragment.RegionMapViewModel

/** Selects the region whose map center lies nearest to [location]. */
class NearestRegionContinuation(
    val model: RegionMapViewModel,
    val location: Location,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        model.isLoading.value = true
        val mapList = model.mapList
        try {
            if (mapList.value.isNullOrEmpty()) {
                // With no maps to compare, region id 0 is selected.
                model.selectRegion(0)
            } else if (mapList.value.orEmpty().size >= 1) {
                // The first map is the starting candidate, so the loop below begins at index 1.
                var nearest = (model.repositories.mapRepository as MapRepositoryImpl)
                    .loadMap(mapList.value!![0], null, DeviceUtils.loadSavedLanguage())
                val center = (model.repositories.mapRepository as MapRepositoryImpl).computeCenter(nearest)
                // One Location object is reused for every centre, with only its coordinates
                // overwritten.
                val selected = Location("selected")
                selected.latitude = center.latitude
                selected.longitude = center.longitude
                var distance = location.distanceTo(selected)
                val count = model.mapList.value!!.size
                var i = 1
                while (i < count) {
                    val item = (model.repositories.mapRepository as MapRepositoryImpl)
                        .loadMap(model.mapList.value!![i], null, DeviceUtils.loadSavedLanguage())
                    val itemCenter = (model.repositories.mapRepository as MapRepositoryImpl).computeCenter(item)
                    selected.latitude = itemCenter.latitude
                    selected.longitude = itemCenter.longitude
                    val itemDistance = location.distanceTo(selected)
                    // Only a strictly smaller distance replaces the candidate, so a tie keeps the
                    // earlier map. For example, distances 5, 3 and 3 select the second map.
                    if (itemDistance < distance) {
                        nearest = item
                        distance = itemDistance
                    }
                    i++
                }
                // Selection is by the map's id, not by its position in the list.
                model.selectRegion(nearest.id)
            }
        } catch (e: Exception) {
            if (scope.isActive) {
                CommonUtils.postException(e, true, model.error)
            }
        }
        // This line sits outside the try, so loading ends after both success and a reported error.
        model.isLoading.value = false
    }
}

/**
 * A map of the region with all its features (no filter), as the nearest-region search loads it.
 */
suspend fun MapRepositoryImpl.loadMap(item: MapListItem, enabledFeatures: List<Int>?, language: String): MapItem =
    loadMapItem(item, enabledFeatures ?: emptyList(), language)

/**
 * The centre of a map's service points.
 */
fun MapRepositoryImpl.computeCenter(item: MapItem): LatLng = getCenter(item)
