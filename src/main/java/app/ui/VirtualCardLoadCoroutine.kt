/*
 * Starts background sync on a new card session, then asks for a full refresh only while the card
 * map is still null or empty.
 */
package app.ui

import app.news.sync.CardSession as VirtualCardManager
import ru.cyvezo.transport.fragment.VirtualCardViewModel

suspend fun virtualCardLoad(model: VirtualCardViewModel) {
    try {
        val it: VirtualCardManager = model.cardServices.cardSessionFactory.createCardSession()
        it.launchBackgroundSync()
    } catch (e: Exception) {
        // If the session can't be created or its sync can't be started, the refresh is skipped.
        return
    }
    try {
        val map = model.cardMapLive.value
        if (map == null || map.isEmpty()) {
            model.refreshAll(true)
        }
    } catch (ignored: Exception) {
    }
}
