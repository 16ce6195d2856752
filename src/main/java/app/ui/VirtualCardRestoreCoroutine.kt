/*
 * Restarts the view model's card status refresh. After pollUntilIdle returns, it cancels and waits
 * for any previous refresh job, may wait one poll interval, then launches refreshCardStatuses in
 * the receiver scope.
 */
package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.cyvezo.transport.fragment.VirtualCardViewModel

suspend fun CoroutineScope.VirtualCardRestoreCoroutine(viewModel: VirtualCardViewModel, shouldDelay: Boolean) {
    VirtualCardViewModel.pollUntilIdle(viewModel)

    // Cancel CardStatusRefresher if active
    try {
        viewModel.currentCardSpec?.let {
            it.cancel()
            it.join()
        }

        // Pause for one poll interval before relaunching, unless shouldDelay is set
        if (!shouldDelay) {
            try {
                delay(viewModel.pollIntervalMs)
            } catch (e: Exception) {
            }
        }
    } catch (e: Exception) {
    }

    // Storing the new Job lets the next call cancel and join it.
    viewModel.currentCardSpec = launch {
        refreshCardStatuses(viewModel, shouldDelay)
    }
}
