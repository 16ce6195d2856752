package app.ui

import app.common2.SettingsStore as AppState
import app.common2.DeviceUtils
import app.common2.FeatureFlags
import app.common2.SettingsStore2
import app.news.sync.BannerLoader
import app.news.sync.BannerLoader3
import app.news.sync.BannerSyncJob
import kotlinx.coroutines.coroutineScope
import ru.cyvezo.transport.api.models.banner.Banner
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

/**
 * Brings the stored banners of this [language], [map] and [region] in line with the server's
 * list (BannerSyncJob): stale rows go, missing banners are fetched, weights follow the list.
 */
private suspend fun BannerLoader3.syncBanners(language: String, map: Int, region: Int) =
    coroutineScope { BannerSyncJob(this@syncBanners, language, map, region).run(this) }

/** The stored banners of this [language], [map] and [region] (BannerLoader). */
private suspend fun BannerLoader3.loadBanners(language: String, map: Int, region: Int): List<Banner> =
    BannerLoader(this, language, map, region).load()
