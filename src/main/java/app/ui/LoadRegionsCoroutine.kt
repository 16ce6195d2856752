/*
 * Loads the region list for the saved language on the IO dispatcher and assigns it to the model's
 * regionItems. Any exception leaves the list unchanged, including a failed cast of the repository
 * to MapRepositoryImpl.
 */
package app.ui

import app.common2.DeviceUtils
import app.news.sync.MapRepositoryImpl
import app.news.sync.RegionListLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.cyvezo.transport.fragment.RegionMapViewModel

suspend fun loadRegions(model: RegionMapViewModel) {
    try {
        val repository = model.cityExport.mapRepository
        val language = DeviceUtils.loadSavedLanguage()
        val mapRepository = repository as MapRepositoryImpl

        val list = withContext(Dispatchers.IO) {
            RegionListLoader(mapRepository, language).load()
        }
        model.regionItems.value = list

    } catch (e: Exception) {
        // Errors are ignored; the region list keeps its previous value
    }
}
