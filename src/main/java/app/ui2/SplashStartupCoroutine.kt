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
