package app.ui

import app.common.CommonUtils
import app.common2.DeviceUtils
import app.news.sync.AboutCompanyUpdateJob
import app.news.sync.InfoController
import app.news.sync.fetchContacts
import app.news.sync.fetchOfferUrl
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
                syncInfo(lang, worker)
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

/**
 * Brings the stored info texts up to date from the server, for the info screens to read
 * (InfoController.getAboutText / getOffer): the about-company page in [language]
 * (AboutCompanyUpdateJob), then the public offer link and the support contacts. A failed request
 * throws, as the first two steps do.
 */
internal suspend fun syncInfo(language: String, controller: InfoController) {
    AboutCompanyUpdateJob(language, controller).run()
    controller.fetchOfferUrl()
    controller.fetchContacts()
    // The documents (regulations) link for the menu sheet; its failure is dropped, so the offer
    // and the about page still count as synced.
    app.news.sync.RunOnIoCoroutine(controller)()
}
