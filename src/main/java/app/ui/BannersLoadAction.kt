package app.ui

import app.common2.SettingsStore as AppState
import app.common2.DeviceUtils
import app.common2.FeatureFlags
import app.common2.SettingsStore2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import ru.cyvezo.transport.App
import ru.cyvezo.transport.fragment.BannersViewModel

/**
 * On any failure, loading ends and the list is emptied. A cancelled coroutine leaves both
 * untouched.
 */
internal suspend fun CoroutineScope.loadBannersAction(viewModel: BannersViewModel) {
    try {
        viewModel.loading.value = true
        if (!FeatureFlags.isBannersEnabled()) {
            viewModel.banners.value = emptyList()
        } else {
            try {
                if (App.isNetworkAllowed) {
                    viewModel.cityExport.bannerLoader3.syncBanners(DeviceUtils.loadSavedLanguage(), SettingsStore2.getCityId(), AppState.region)
                }
            } catch (th2: Exception) {
                // A failed sync does not stop loading the banners
            }
            // Banners load from stored data even when the network is off or the sync failed.
            viewModel.banners.value = viewModel.cityExport.bannerLoader3.loadBanners(DeviceUtils.loadSavedLanguage(), SettingsStore2.getCityId(), AppState.region)
        }
        viewModel.loading.value = false
    } catch (th: Exception) {
        if (coroutineContext.isActive) {
            viewModel.loading.value = false
            viewModel.banners.value = emptyList()
        }
    }
}
