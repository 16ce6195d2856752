package app.ui

import kotlinx.coroutines.delay

suspend fun VirtualCardFragment2.signupDelay() {
    delay(5000)
    // The state resets to 0 only if it is still stateSuccess after 5 s. A state changed during the
    // wait is kept.
    if (nfcState == stateSuccess) setNfcState(0)
}

/** The 5 s reset as the block NfcAnimationCallback (kind 3) launches in the fragment's scope. */
@Suppress("FunctionName")
fun SignupDelayCoroutine(fragment: VirtualCardFragment2): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = {
    fragment.signupDelay()
}
