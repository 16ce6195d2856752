package app.ui

import app.common.CommonUtils
import app.news.sync.EmailFetcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import ru.cyvezo.transport.fragment.EmailEditFragmentViewModel

internal suspend fun submitEmailCoroutine(viewModel: EmailEditFragmentViewModel, scope: CoroutineScope) {
    try {
        viewModel.loadingLive.setValue(true)
        val pf = viewModel.cityExport.profileHolder
        withContext(Dispatchers.IO, EmailFetcher(pf, null))
        // The flags change only after the fetch completes without throwing.
        viewModel.loadingLive.setValue(false)
        viewModel.enabledLive.setValue(true)
    } catch (e: Exception) {
        // Once the scope is inactive, nothing is reported and loading stays true.
        if (scope.coroutineContext.isActive) {
            viewModel.loadingLive.setValue(false)
            CommonUtils.postException(e, true, viewModel.saveHandler)
        }
    }
}
