package app.news.sync

/**
 * Forwards the id unchanged to fetchCardProfile on this manager.
 */
suspend fun VirtualCardManager.delegateFetchCardProfile(virtualCardId: Int) = fetchCardProfile(virtualCardId)
