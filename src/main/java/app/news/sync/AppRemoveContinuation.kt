package app.news.sync

import app.card.error.StatusException

/**
 * Signs the app installation [id] out of the user's account (the devices list's removal); the
 * counterpart of [fetchAppsList]. Only status 0 succeeds, any other status is thrown.
 */
suspend fun AppController.removeApp(id: Int) {
    val response = appHelper.removeApp(id)
    if (response.status != 0) throw StatusException(response.status)
}
