/*
 * Removes a virtual card, then brings the view model's live state in line with it. The card is
 * deleted through the card worker first, then dropped from the three cached maps keyed by card id.
 * The selection and cards flags are pulsed, and the card list is reloaded, with a sync first when
 * the worker holds no cards. If loading throws, the function returns before balance and history
 * are republished.
 */
package app.ui

import app.common2.FeatureFlags
import ru.cyvezo.transport.api.models.card.CardListItem
import ru.cyvezo.transport.fragment.VirtualCardViewModel

internal suspend fun removeCardCoroutine(viewModel: VirtualCardViewModel, cardId: String) {
    VirtualCardViewModel.pollUntilIdle(viewModel)
    val manager = viewModel.cardServices.cardWorker
    manager.removeCard(cardId)

    // Failures while pruning the cached maps are swallowed, so the flag updates below still run.
    try {
        val items = viewModel.cardItemsLive.value
        if (items != null) {
            items.remove(cardId)
        }
        val info = viewModel.cardMapLive.value
        if (info != null) {
            info.remove(cardId)
        }
        val numbers = viewModel.cardNumberLive.value
        if (numbers != null) {
            numbers.remove(cardId)
        }
    } catch (ignored: Exception) {
    }

    // Each flag is set true and then false, so observers of each LiveData see both values in turn.
    viewModel.selectionLive.setValue(true)
    viewModel.selectionLive.setValue(false)
    viewModel.cardsLive.setValue(true)
    viewModel.cardsLive.setValue(false)
    viewModel.extendTripLive.setValue(false)

    val cards = manager.getUserCardsList()
    if (cards.isEmpty()) {
        viewModel.syncCards()
    }

    try {
        viewModel.loadCards(true)
    } catch (e: Exception) {
        return
    }

    try {
        viewModel.balanceLive.setValue(viewModel.cachedCards)
        val existing = viewModel.historyLive
        val cards2 = viewModel.cachedCards
        // Only cards whose number is not yet among the card items are kept
        val filtered = ArrayList<CardListItem>()
        // A card is kept only if no card item has the same number. For example, with cached
        // numbers A and B and item numbers {B}, history gets only A.
        for (card in cards2) {
            run {
                var contains = false
                var items2 = viewModel.cardItemsLive.value
                if (items2 == null) {
                    // A null items map is treated as empty, which keeps every cached card.
                    items2 = java.util.HashMap()
                }
                items2.values.forEach { if (it.number == card.number) contains = true }
                if (!contains) filtered.add(card)
            }
        }
        existing.setValue(filtered)
        FeatureFlags.refresh()
        viewModel.transactionsLive.setValue(emptyList())
        VirtualCardViewModel.refreshCards(viewModel)
    } catch (ignored: Exception) {
    }
}
