/*
 * Runs fetchRegulationsUrl on the IO dispatcher; an Exception from it is swallowed, so the call
 * yields Unit either way.
 */
package app.news.sync

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RunOnIoCoroutine(
    private val launcher: InfoController,
) {
    suspend operator fun invoke(): Unit? {
        return try {
            withContext(Dispatchers.IO) { launcher.fetchRegulationsUrl(); Unit }
        } catch (ignored: Exception) {
            // Ошибки игнорируются
        }

    }
}
