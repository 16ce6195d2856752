package app.ui

import kotlinx.coroutines.delay

/**
 * The fail animation's follow-up (NfcAnimationListener kind 4, the twin of DelayedResetCoroutine
 * for success): after 5 s the NFC area returns to its idle state, but only if it still shows the
 * failure; a newer state (a new read) stays.
 */
@Suppress("FunctionName")
suspend fun DelayedRefreshCoroutine(fragment: VirtualCardFragment) {
    delay(5000)
    if (fragment.currentState == fragment.stateFail) {
        fragment.setNfcState(0)
    }
}
