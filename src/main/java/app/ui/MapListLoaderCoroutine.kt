/*
 * Resets the map's features, then fetches the region's map list through the repository's syncTags,
 * using the saved region and language. It chooses the city to show, publishes the list, and starts
 * loading that city's data in the view model's scope.
 */
package app.ui

import androidx.lifecycle.viewModelScope
import app.common2.SettingsStore as AppSession
import app.common2.DeviceUtils
import app.news.sync.MapRepositoryImpl
import app.news.sync.syncTags
import app.ui2.SettingsStore
import kotlinx.coroutines.launch
import ru.cyvezo.transport.api.models.map.MapFeature
import ru.cyvezo.transport.api.models.map.MapListItem
import ru.cyvezo.transport.fragment.MapFragmentViewModel
import ru.cyvezo.transport.utils.SettingsKeys.INSTANCE as SettingsKeys

/**
 * Загрузка списка карт региона: выбирается сохранённый город, список помещается в `LiveData`
 * и запускается загрузка данных выбранного города.
 */

suspend fun loadMapData(issuesFragment: MapFragmentViewModel) {
	// The features are cleared first, so if the fetch fails and returns early, the map stays
	// empty.
	issuesFragment.features.value = emptyList<MapFeature>()
	
	val data: List<MapListItem>
	try {
		val repository = issuesFragment.cityExport.apiContainer
		val region = AppSession.region
		val language = DeviceUtils.loadSavedLanguage()
		data = (repository as MapRepositoryImpl).syncTags(region, language)
	} catch (e: Exception) {
		return
	}
	
	try {
		// An empty list throws here, and the catch below drops it, so nothing is published or
		// launched.
		issuesFragment.city = data[0]
		val selected = SettingsStore.getInt(0, SettingsKeys.getRegionalSettingsGroupName(AppSession.regionGroup), "city")

		// If several items match, the last one wins. If none matches the stored id (0 when unset),
		// the first item stays selected.
		for (i in data) {
			if (i.id == selected) issuesFragment.city = i
		}
		
		issuesFragment.selectedFeature.value = data
		
		// The city is read before the launch, so the coroutine works on the one chosen here.
		val city = issuesFragment.city
		issuesFragment.viewModelScope.launch {
			loadMapItemCoroutine(city, issuesFragment)
		}
	} catch (e: Exception) {
	}
}
