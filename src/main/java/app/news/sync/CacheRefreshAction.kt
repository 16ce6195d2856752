/*
 * Runs the repository's refreshCache on the IO dispatcher and passes back whatever it returns, or
 * Unit if it throws.
 */
package app.news.sync

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CacheRefreshAction(private val repository: InfoController) {

    suspend operator fun invoke(): Any? {
        // Any failure of the refresh is ignored
        return try {
            withContext(Dispatchers.IO) {
                repository.refreshCache()
            }
        } catch (e: Exception) {
            Unit
        }
    }
}
