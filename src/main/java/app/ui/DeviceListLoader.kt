/*
 * Marks the device list as loading, calls removeApp for cityId on the app controller, then starts
 * a DeviceListLoader2 load in the view model's scope without waiting for it to finish.
 */
package app.ui

import androidx.lifecycle.viewModelScope
import app.common.CommonUtils
import app.news.sync.removeApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import ru.cyvezo.transport.fragment.DeviceListFragmentViewModel

suspend fun CoroutineScope.loadDevices(viewModel: DeviceListFragmentViewModel, cityId: Int) {
    try {

        viewModel.loading.value = true
        val cityExport             = viewModel.cityExport
        val appController          = cityExport.appController
        appController.removeApp(cityId)

        // Failures inside this launched coroutine do not reach the catch below; only errors thrown
        // before the launch are posted there.
        viewModel.viewModelScope.launch {
            DeviceListLoader2(viewModel, false).load(this)
        }
    } catch ( e: Exception)      {
        // ошибку показываем, только пока корутина активна
        if ( coroutineContext.isActive ) {
            viewModel.loading.value = false
            CommonUtils.postException(e, false, viewModel.devices)
        }
    }
}
