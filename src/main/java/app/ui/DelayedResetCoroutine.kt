package app.ui

import kotlinx.coroutines.delay

suspend fun delayedResetCoroutine(viewModel: VirtualCardFragment) {
    delay(5000)
    // Clears only a state still at success after the wait; newer states stay.
    if (viewModel.currentState == viewModel.stateSuccess) {
        viewModel.setNfcState(0)
    }
}

/** The same 5 s reset under the name NfcAnimationListener (kind 3) calls. */
@Suppress("FunctionName")
suspend fun DelayedResetCoroutine(viewModel: VirtualCardFragment) = delayedResetCoroutine(viewModel)
