/*
 * Sets isRegionSelected while it refreshes maps in the saved language when no region is stored,
 * runs authorization, and then turns on unregistered mode.
 */
package app.ui

import app.common2.DeviceUtils
import app.common2.SettingsStore
import app.concurrent.shouldRetry
import kotlinx.coroutines.CoroutineScope
import app.news.sync.MapRepositoryImpl
import ru.cyvezo.transport.fragment.SignupRegionFragmentViewModel

class SignupRegionSyncAction(
    private val viewModel: SignupRegionFragmentViewModel
) {
    suspend fun run(scope: CoroutineScope) {
        try {
            viewModel.isRegionSelected.value = true
            // A stored region of zero or less counts as none.
            if (SettingsStore.region <= 0) {
                (viewModel.cityExport.mapRepository as MapRepositoryImpl)
                    .refreshMaps(
                        DeviceUtils.loadSavedLanguage()
                    )
            }
            viewModel.cityExport.authController.runAuth()
            SettingsStore.setUnregisteredMode(true)
            viewModel.isRegionSelected.value = false
        } catch (e: Exception) {
            // State is reset only when shouldRetry allows it for this scope; otherwise
            // isRegionSelected stays true.
            if (shouldRetry(scope.coroutineContext)) {
                SettingsStore.setUnregisteredMode(false)
                viewModel.isRegionSelected.value = false
            }
        }
    }
}
