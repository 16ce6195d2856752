/*
 * All four updates start before any await, so awaiting them in turn costs no extra time. The first
 * await that fails throws and skips the awaits after it.
 */
package app.news.sync

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

// Запускает все обновления параллельно и дожидается их по очереди.
suspend fun CoroutineScope.syncAll(updateUrl: String, updater: InfoController) {
    val warmup = async { updater.warmupCache() }
    val fields = async { updater.updateFields() }
    val soft = async { updater.updateSoft(updateUrl) }
    val cache = async { updater.updateCache() }
    warmup.await()
    fields.await()
    soft.await()
    cache.await()
}
