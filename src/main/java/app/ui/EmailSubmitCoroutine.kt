/*
 * Submits the email change. emailError is true while the fetch runs on the IO dispatcher. On
 * success it goes back to false and emailEnabled becomes true. On failure the error is posted with
 * viewModel.saving, but only while the given scope is still active.
 */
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
        viewModel.emailError.setValue(true)
        val pf = viewModel.cityExport.profileHolder
        // withContext suspends until fetch returns, so the flags below change only after it
        // completes or throws.
        withContext(Dispatchers.IO) { EmailFetcher(pf).fetch() }
        viewModel.emailError.setValue(false)
        viewModel.emailEnabled.setValue(true)
    } catch (e: Exception) {
        // Once the scope is inactive, nothing is reported and loading (emailError, as the screen
        // observes it) stays true.
        if (scope.coroutineContext.isActive) {
            viewModel.emailError.setValue(false)
            CommonUtils.postException(e, true, viewModel.saving)
        }
    }
}
