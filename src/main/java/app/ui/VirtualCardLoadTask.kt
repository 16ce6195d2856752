package app.ui

import kotlinx.coroutines.CoroutineScope

/**
 * The reload the virtual card list editor starts when its view model reports the cards changed
 * (CardListObserver kind 0, on true): the cards are published again from the card worker, which
 * refills the editor's list through updateResult/deleteResult.
 */
class VirtualCardLoadTask(private val fragment: VirtualCardsFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.refreshCards(false)
    }
}
