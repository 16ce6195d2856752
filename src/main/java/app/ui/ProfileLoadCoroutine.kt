/*
 * Loads profile data in the caller's scope by running four loads in parallel, and keeps loading
 * true while they run.
 */
package app.ui

import app.common.CommonUtils
import app.common2.SettingsStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import ru.cyvezo.transport.App
import ru.cyvezo.transport.fragment.ProfileViewModel

suspend fun CoroutineScope.ProfileLoadCoroutine(viewModel: ProfileViewModel) {
    viewModel.loading.value = true
    // Without network permission or authorization no load starts, but loading is still set true
    // and then false.
    if (App.isNetworkAllowed && SettingsStore.isAuthorized()) {
        // All four loads run in parallel; the first failure stops the waiting
        val profileAction = async { loadProfileAction(viewModel) }
        val profileJob = async { LoadProfileJob(viewModel) }
        val profileTask = async { ProfileLoadTask(viewModel).run() }
        val profileLoader = async { loadProfile(viewModel) }
        try {
            profileAction.await()
            profileJob.await()
            profileTask.await()
            profileLoader.await()
        } catch (e: Exception) {
            // The error is posted to viewModel.profile only while the scope is still active; if
            // the scope was cancelled it is not posted.
            if (isActive) {
                CommonUtils.postException(e, false, viewModel.profile)
            }
        }
    }
    viewModel.loading.value = false
}
