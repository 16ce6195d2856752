/*
 * Issues or restores a virtual card for a given number, then reloads the view model's card data.
 * It waits until the model is idle and records whether the user had no cards and what profile the
 * card has. It then issues the card through a fresh card session and refreshes its status, number,
 * lists and flag, and each of those steps swallows its own errors. Only failures while issuing or
 * during the final reload calls reach the error LiveData.
 */
package app.ui

import androidx.lifecycle.viewModelScope
import app.common.CommonUtils
import app.common2.FeatureFlags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import ru.cyvezo.transport.fragment.VirtualCardViewModel

suspend fun issueCard(viewModel: VirtualCardViewModel, cardNumber: String, scope: CoroutineScope) {
    try {
        viewModel.pollUntilIdle()

        val svc = viewModel.cardServices
        // This is read before issuing, so it says whether the user had no cards before this call,
        // and it decides the syncCards call at the end.
        val isFirstCard = svc.virtualCipurseCardWorker.getUserCardsList().isEmpty()

        // Profile of the card in the loaded list; 0 when the card is missing
        val savedProfile = try {
            viewModel.balanceLive.value
                ?.first { it.number == cardNumber }?.profile ?: 0
        } catch (_: Exception) { 0 }

        val out = svc.createCardSession()
            .issueRestoreCard(cardNumber, savedProfile)
        // The follow-up steps swallow their failures, so the reload after this block still runs
        // once issuing has succeeded.
        try {
            svc.createCardSession().refreshCardStatus(out.id)
            try {
                svc.virtualCipurseCardWorker.updateCardNumber(out.id, cardNumber)
            } catch (_: Exception) {}
            try {
                viewModel.loadCards(true)
                viewModel.balanceLive.value = viewModel.cachedCards
                viewModel.historyLive.value = viewModel.cachedCards
                    .filter { it.number !in viewModel.cardItemsLive.value?.values?.map { ci -> ci.number }.orEmpty() }
                FeatureFlags.isCardModeTwoEnabled()
                viewModel.transactionsLive.value = emptyList()
                viewModel.refreshCards()
            } catch (_: Exception) {}
            try {
                // Setting true then false gives observers a brief true and leaves the flag false.
                viewModel.flagLive.value = true
                viewModel.flagLive.value = false
            } catch (_: Exception) {}
        } catch (_: Exception) {}

        viewModel.viewModelScope.launch { viewModel.loadVirtualCard(savedProfile) }
        viewModel.refreshAll(true)
        if (isFirstCard) viewModel.syncCards()
    } catch (e: Exception) {
        // Any failure is reported, but only while the caller's scope is still active.
        if (scope.coroutineContext.isActive) {
            CommonUtils.postException(e, false, viewModel.errorLive)
        }
    }
}
