/*
 * Clears both key caches before re-syncing the card, then returns the card's imagePresence.
 */
package app.news.sync

suspend fun CardRepository.resetCache(cardIndex: Int): Boolean {
    usedClearsManager.clear()
    keysByCardId.clear()
    return syncCard(cardIndex).imagePresence
}
