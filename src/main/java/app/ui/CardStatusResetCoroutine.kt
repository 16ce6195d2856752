package app.ui

import kotlinx.coroutines.delay

suspend fun resetCardStatusAfterDelay(controller: VirtualCardFragment2) {
    // After 5000 ms the NFC state is reset, but only if it has reached nfcTotal.
    delay(5000)

    if (controller.nfcState == controller.nfcTotal) {
        controller.setNfcState(0)
    }
}
