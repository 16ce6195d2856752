package app.ui

import kotlinx.coroutines.delay

suspend fun VirtualCardFragment.delayedRefreshCoroutine() {
    delay(5000L)
    // After five seconds, the NFC state resets to 0 only if it is still failed.
    if (currentState == stateFail)
        setNfcState(0)
}
