/*
 * Checks every 100 ms while a sync or top-up is requested, then sets card state 6 once with a new
 * session id.
 */
package app.ui

import kotlinx.coroutines.delay
import ru.cyvezo.transport.fragment.VirtualCardViewModel
import virtualcard.workmanager.SessionIds

suspend fun VirtualCardViewModel.pollUntilIdle() {
    try {
        while (true) {
            if (isSyncRequested || isTopUpRequested) {
                delay(100)
            } else {
                setCardState(6, SessionIds.next())
                break
            }
        }
    } catch (e: Exception) {
        // polling errors, cancellation included, are passed to the caller
        throw e
    }
}
