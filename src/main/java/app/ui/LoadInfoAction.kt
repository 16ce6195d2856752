package app.ui

import app.common.CommonUtils
import app.common2.DeviceUtils
import app.news.sync.InfoController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import ru.cyvezo.transport.App
import ru.cyvezo.transport.fragment.InfoViewModel

internal suspend fun CoroutineScope.loadInfoAction(viewModel: InfoViewModel) {
    viewModel.loading.value = true
    try {
        // When network use is not allowed, sync is skipped, but the stored offer and documents
        // below are still read.
        if (App.isNetworkAllowed) {
            val worker = viewModel.cityExport.infoWorker
            val lang = DeviceUtils.loadSavedLanguage()
            withContext(Dispatchers.IO) {
                syncInfo(lang, null, worker)
            }
        }
    } catch (e: Exception) {
        if (isActive) {
            CommonUtils.postException(e, false, viewModel.info)
        }
    }
    // Runs whether sync succeeded, failed or was skipped, and any read failure shows an empty
    // string.
    val offer = try { InfoController.getOffer() } catch (e: Exception) { "" }
    viewModel.title.value = offer
    val docs = try { InfoController.getDocuments() } catch (e: Exception) { "" }
    viewModel.text.value = docs
    viewModel.loading.value = false
}
