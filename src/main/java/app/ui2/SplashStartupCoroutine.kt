package app.ui2

import app.card.error.StatusException
import app.common.CommonUtils
import app.common2.DeviceUtils
import app.common2.SettingsStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import ru.cyvezo.transport.activity.SplashFragmentViewModel

/**
 * Starts in unregistered mode. Maps refresh only when no region is stored. initialState stays true
 * while this runs.
 */
private suspend fun splashStartupCoroutine(vm: SplashFragmentViewModel, scope: CoroutineScope) {

    try {
        vm.initialState.value = true
        if (SettingsStore.region <= 0)
            vm.cityExport.mapsWorker.refreshMaps(DeviceUtils.loadSavedLanguage())
        vm.cityExport.apiSessionWorker.runAuth()
        SettingsStore.setUnregisteredMode(true)
        vm.initialState.value = false
    } catch (e: Exception) {
        // Failures after the scope is cancelled are dropped.
        if (scope.isActive) {
            // Status code 2 is posted to regionsState and leaves initialState true.
            if (e is StatusException && e.statusCode == 2) {
                CommonUtils.postException(e, false, vm.regionsState)
            } else {
                SettingsStore.setUnregisteredMode(false)
                vm.initialState.value = false
            }
        }
    }
}

/**
 * The start sequence run when the splash goes online (SplashFragment.startOnlineMode: once the push
 * token is known, or on a retry): runStartSequence.
 */
class SnackbarMessageCoroutine(private val vm: SplashFragmentViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = runStartSequence(vm, scope)
}

/** The start of a user without an account: the region list, the login of an unregistered app. */
internal suspend fun startWithoutAccount(vm: SplashFragmentViewModel, scope: CoroutineScope) =
    splashStartupCoroutine(vm, scope)

/** The stored maps of the regions are brought up to date (the maps worker is the map repository). */
private suspend fun controllers.MapController.refreshMaps(language: String) =
    (this as app.news.sync.MapRepositoryImpl).refreshMaps(language)
