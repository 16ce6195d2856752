/*
 * Issues a virtual card as a suspend function object that the caller runs with its own coroutine
 * scope. It first waits for the view model to go idle and holds isUpdating true while it issues
 * through the card session. It then stores the new operation's id as the selected card, starts
 * polling in the view model's own scope, and refreshes. Any failure in that step goes to
 * errorEvent, but only if the scope is still active. It then reloads cards and publishes the
 * cached cards to the balance and history LiveData, and both exit paths set selectionLive to
 * false.
 */
package app.ui

import androidx.lifecycle.viewModelScope
import app.common2.FeatureFlags
import app.common.CommonUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import ru.cyvezo.transport.api.models.card.CardIssueOperation
import ru.cyvezo.transport.fragment.VirtualCardViewModel

class IssueCardCoroutine(
    private val viewModel: VirtualCardViewModel,
    private val profileId: Int,
    private val colorId: Int,
    private val paymethodId: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            viewModel.pollUntilIdle()

            viewModel.isUpdating = true

            val wallet = viewModel.cardServices
            // Taken before issuing, so checkCards runs only when the wallet had no cards before
            // this card was added.
            val isEmptyWallet = wallet.virtualCipurseCardWorker.getUserCardsList().isEmpty()
            val api = viewModel.cardSession()
            val operation: CardIssueOperation = api.issueCardOperation(paymethodId, colorId, profileId)
            viewModel.progressLive.value = operation
            viewModel.selectedVid = operation.id
            viewModel.progressLive.value = null
            // Polling runs in viewModelScope and is not awaited, so it outlives the passed scope
            // and refreshAll starts at once.
            viewModel.viewModelScope.launch(
                block = { viewModel.startCardPolling(true) }
            )
            viewModel.refreshAll(true)
            if (isEmptyWallet) {
                viewModel.checkCards(true)
            }
        } catch (exception: Exception) {
            // Any failure reaches errorEvent, but only while the scope is active.
            if (scope.isActive) {
                CommonUtils.postException(exception, false, viewModel.errorEvent)
            }
        }
        // Outside the try, so the flag is cleared after success and after a caught failure alike.
        viewModel.isUpdating = false

        try {
            viewModel.loadCards(true)
        } catch (e: Exception) {
            // A failed reload skips the balance and history update entirely.
            viewModel.selectionLive.value = false
            return
        }
        try {
            viewModel.balanceLive.value = viewModel.cachedCards
            // keep only cards that are not among the linked ones
            viewModel.historyLive.value = viewModel.cachedCards.filter { item ->
                val linkedCards = viewModel.cardItemsLive.value ?: HashMap()
                // A null cardItemsLive counts as empty, which keeps every cached card.
                !linkedCards.values.map { it.number }.contains(item.number)
            }
            FeatureFlags.isCardModeTwoEnabled()
            viewModel.transactionsLive.value = emptyList()
            viewModel.refreshCards()
        } catch (unused: Exception) {
        }
        viewModel.selectionLive.value = false
    }
}
