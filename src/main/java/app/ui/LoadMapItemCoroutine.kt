/*
 * Turns a chosen map list item into a full map item, using the view model's current features and
 * the saved language, then publishes that item and its id and name to the view model. A null item
 * does nothing.
 */
package app.ui

import app.common2.DeviceUtils as LanguageStore
import app.news.sync.MapRepositoryImpl
import ru.cyvezo.transport.api.models.map.MapFeature
import ru.cyvezo.transport.api.models.map.MapListItem
import ru.cyvezo.transport.fragment.MapFragmentViewModel

suspend fun loadMapItemCoroutine(item: MapListItem?, model: MapFragmentViewModel) {
    if (item == null) return
    val repository = model.cityExport
    val mapRepository = repository.mapRepository as MapRepositoryImpl
    val apiNum = model.features.value as List<MapFeature>?
    val langId = LanguageStore.loadSavedLanguage()
    val langModel = mapRepository.buildMapItem(item, apiNum, langId)
    model.mapItem.value = langModel
    val id = model.cityId
    id.value = langModel.id
    val name = model.search
    name.value = langModel.name
}
