package app.ui

import androidx.lifecycle.viewModelScope
import app.common2.FeatureFlags
import app.card.error.StatusException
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
            viewModel.awaitReady()

            viewModel.checkingBalance = true

            val wallet = viewModel.walletController
            // Emptiness is read before issuing, so only a wallet that had no cards triggers the
            // extra sync below.
            val isEmptyWallet = wallet.cardStore.getUserCardsList().isEmpty()
            val api = wallet.apiProvider.getApi()
            val operation: CardIssueOperation = api.issueCard(profileId, colorId, paymethodId)
            viewModel.cardActionProgress.value = operation
            viewModel.currentCashboxId = operation.id
            viewModel.cardActionProgress.value = null
            // Status polling runs in viewModelScope, so it is not cancelled together with the
            // scope passed to invoke.
            viewModel.viewModelScope.launch(
                block = IssueStatusCoroutine(paymethodId, viewModel)
            )
            viewModel.refreshAll(true)
            if (isEmptyWallet) {
                viewModel.syncWalletsFromApi()
            }
        } catch (exception: Exception) {
            // Only StatusException reaches errorEvent, and only while the scope is active. Other
            // failures are dropped silently.
            if (exception is StatusException && scope.isActive) {
                CommonUtils.postException(exception, false, viewModel.errorEvent)
            }
        }
        // This reset runs after both success and failure, because the catch above never rethrows.
        viewModel.checkingBalance = false

        try {
            viewModel.loadWalletsForAccountScreen(true)
        } catch (e: Exception) {
            viewModel.isActivityVisible(false)
            return
        }
        try {
            viewModel.cardsLive.value = viewModel.cards
            // keep only cards that are not among the linked ones
            viewModel.unlinkedCardsLive.value = viewModel.cards.filter { item ->
                val linkedCards = viewModel.linkedCardsLive.value ?: HashMap()
                // Cards are matched by number, so a card counts as linked if any linked entry has
                // the same number.
                !linkedCards.values.map { it.number }.contains(item.number)
            }
            FeatureFlags.isCardModeTwoEnabled()
            viewModel.walletsEnabled.value = emptyList()
            viewModel.notifyCardsUpdated()
        } catch (unused: Exception) {
        }
        viewModel.isActivityVisible(false)
    }
}
