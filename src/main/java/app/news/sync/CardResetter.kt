package app.news.sync

import app.card.error.StatusException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Server side of the profile removal (SettingsResetCoroutine.2): the installation [appId] (the
 * id the app logs in with) is taken off the account; a non-zero status throws StatusException.
 */
class CardResetter(
    private val controller: AppController,
    private val appId: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val response = controller.appHelper.removeApp(appId)
        if (response.status != 0) {
            throw StatusException(response.status)
        }
        return Unit
    }
}
