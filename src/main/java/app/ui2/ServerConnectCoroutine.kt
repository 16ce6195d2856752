/*
 * Polls for as long as the view model's firstLaunch flag stays true. On each pass where nothing is
 * loading, it refreshes maps in the saved language if internet is available and sets connecting to
 * whether that refresh succeeded. The loop waits ten seconds between passes.
 */
package app.ui2

import app.common2.DeviceUtils
import app.news.sync.MapRepositoryImpl
import kotlinx.coroutines.delay
import ru.cyvezo.transport.activity.ServerConnectViewModel

class ServerConnectCoroutine(
    private val viewModel: ServerConnectViewModel,
) {

    suspend fun run() {
        // Setting the flag starts the loop; setting it to false stops the loop at the next check
        // after the delay.
        viewModel.firstLaunch = true
        // Re-checks the server connection every 10 seconds while enabled
        while (viewModel.firstLaunch) {
            try {
                // While loading is true, a pass leaves connecting unchanged but still waits.
                if (!viewModel.loading) {
                    if (DeviceUtils.hasInternetAccess()) {
                        try {
                            (viewModel.cityExport.mapRepository as MapRepositoryImpl).refreshMaps(DeviceUtils.loadSavedLanguage())
                            viewModel.connecting.value = true
                        } catch (e: Exception) {
                            viewModel.connecting.value = false
                        }
                    } else {
                        viewModel.connecting.value = false
                    }
                }
            } catch (e: Exception) {
            }
            // The delay sits outside the try, so errors never speed up polling, and cancelling the
            // coroutine ends the loop here.
            delay(10000L)
        }
    }
}
