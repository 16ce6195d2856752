/*
 * Fetches the app list: a nonzero status throws StatusException, and missing data yields an empty
 * list.
 */
package app.news.sync

import app.card.error.StatusException

suspend fun AppController.fetchAppsList(): List<ru.cyvezo.transport.api.models.app.AppItem> = appHelper.fetchApps().let {
    if (it.status != 0) throw StatusException(it.status)
    it.data?.apps ?: emptyList()
}
