/*
 * Cancels polling and reloads the cards with refresh set, then publishes balance, history and
 * empty transactions as loadVirtualCards does, without rereading the saved list. A failed reload
 * returns early, and any later failure is swallowed.
 */
package app.ui

import app.common2.FeatureFlags
import ru.cyvezo.transport.fragment.VirtualCardViewModel

internal suspend fun VirtualCardViewModel.refreshVirtualCards() {
    try {
        cancelPolling()
        loadCards(refresh = true)
    } catch (_: Exception) {
        return
    }

    try {
        balanceLive.setValue(cachedCards)
        // Карты, уже известные по сохранённому списку, в историю не попадают
        historyLive.setValue(cachedCards.filter { item ->
            !cardItemsLive.value.orEmpty().values.map { it.number }.contains(item.number)
        })
        FeatureFlags.isCardModeTwoEnabled()
        transactionsLive.setValue(emptyList())
        refreshCards()
    } catch (_: Exception) {
    }
}
