/*
 * Loads the apps list into the model's message state while the loading flag is raised; a failure
 * clears the flag and posts the wrapped error, with the retry flag, to devices.
 */
package app.ui

import app.card.error.ViewModelException
import app.news.sync.fetchAppsList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import ru.cyvezo.transport.fragment.DeviceListFragmentViewModel

class DeviceListLoader2(
    val model: DeviceListFragmentViewModel,
    val retry: Boolean,
) {
    suspend fun load(scope: CoroutineScope) {
        try {
            model.loading.value = true
            model.message.value = model.cityExport.appController
                .fetchAppsList()
            model.loading.value = false
        } catch (e: Exception) {
            // A cancelled scope skips the error post and leaves loading as it was.
            if (scope.coroutineContext.isActive) {
                model.loading.value = false
                model.devices.value = ViewModelException(e, retry)
            }
        }
    }
}
