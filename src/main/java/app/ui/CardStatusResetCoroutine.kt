package app.ui

import kotlinx.coroutines.delay

suspend fun resetCardStatusAfterDelay(controller: VirtualCardFragment2) {
    // After 5000 ms the NFC state is reset, but only if it is still the fail state.
    delay(5000)

    if (controller.nfcState == controller.stateFail) {
        controller.setNfcState(0)
    }
}

/** The 5 s reset as the block NfcAnimationCallback (kind 4, the fail animation) launches in the fragment's scope. */
@Suppress("FunctionName")
fun CardStatusResetCoroutine(fragment: VirtualCardFragment2): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = {
    resetCardStatusAfterDelay(fragment)
}
