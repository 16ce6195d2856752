/*
 * Refreshes the FAQ list held by FaqViewModel, keeping `loading` true while it runs. With the
 * feature disabled it publishes an empty list and marks FAQ as not allowed. Otherwise it syncs
 * from the network when networking is allowed. It then reads the stored entries on the IO
 * dispatcher and publishes them.
 */
package app.ui

import app.common.CommonUtils
import app.common2.DeviceUtils
import app.common2.FeatureFlags
import app.common2.SettingsStore
import app.common2.SettingsStore as SettingsStore2
import app.news.sync.FaqLoader
import app.news.sync.syncFaqList
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import ru.cyvezo.transport.App
import ru.cyvezo.transport.fragment.FaqViewModel

suspend fun FaqViewModel.loadFaq() {
    loading.value = true

    if (!FeatureFlags.isFaqEnabled()) {
        faqs.value = emptyList()
        FeatureFlags.faqAllowed = false
        loading.value = false
        return
    }

    // A failed sync is reported, but the stored FAQ is still loaded afterwards
    try {

        if (App.isNetworkAllowed) {
            withContext(Dispatchers.IO) { syncFaqList(SettingsStore.getCityId(), SettingsStore2.region, DeviceUtils.loadSavedLanguage(), cityExport.faqRepository) }
        }
    }
    catch (e: Exception) {
        // A failure is posted only while the coroutine is still active, so a cancellation does not
        // get reported as an error.
        if (coroutineContext.isActive)
            CommonUtils.postException(e, false, message)
    }

    val list = withContext(Dispatchers.IO) { FaqLoader(cityExport.faqRepository, DeviceUtils.loadSavedLanguage(), SettingsStore.getCityId(), SettingsStore2.region).load() }
    faqs.value = list
    // Availability follows the loaded data: for example, an empty stored list turns FAQ off even
    // though the feature flag is on.
    FeatureFlags.faqAllowed = list.isNotEmpty()
    loading.value = false
}
