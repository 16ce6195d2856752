package app.news.sync

import app.card.error.StatusException

suspend fun AppController.fetchAppsList(): List<AppData> = appHelper.fetchApps().let {
    if (it.status != 0) throw StatusException(it.status)
    // Only status 0 succeeds here. Missing apps data yields an empty list.
    it.data?.apps ?: emptyList()
}
