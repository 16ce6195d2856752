package app.ui2

import kotlinx.coroutines.CoroutineScope

/**
 * The server could not be reached on a later launch (status -2): the app carries on offline with
 * what it has stored, with connectionState marking the missing server.
 */
class FailureHandlerCoroutine(private val fragment: SplashFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.connectionState = fragment.offlineState
        fragment.enterOfflineMode()
    }
}
