/*
 * Issues a virtual card from a coroutine, then reloads the view model's card lists. The two phases
 * run in separate try blocks, so a failed issue still lets the reload run. After both blocks,
 * whether they succeed or throw an Exception, setLoading(false) runs. Results are shared only by
 * writing view model fields and LiveData values.
 */
package app.ui

import app.card.error.StatusException
import app.common.ExceptionLogger
import app.selection.CardSelection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import ru.cyvezo.transport.api.models.card.CardIssueOperation
import ru.cyvezo.transport.api.models.card.CardListItem
import ru.cyvezo.transport.fragment.VirtualCardViewModel

// Issues a virtual card and then reloads the card lists of the view model.
class CardIssueCoroutine(
    private val viewModel: VirtualCardViewModel,
    private val sourceId: String,
    private val amount: Int,
    private val activationDate: Int
) : suspend (CoroutineScope) -> Unit {

    /**
     * isIssuing is set before the service call and cleared at the reset after the first catch, so
     * it drops back on both success and failure.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = this.viewModel
        try {
            viewModel.prepareCardIssue()
            viewModel.isIssuing = true
            // The !! throws when no card id exists for sourceId. The catch below then reports a
            // failed issue if the scope is still active.
            val cardId = viewModel.getCardId(this.sourceId)!!
            val service = viewModel.repository.cardApi.getService()
            val orderId = service.issueCard(this.amount, this.activationDate, this.sourceId)
            // issueOperation is non-null only between here and the reset after the DAO update, so
            // observers see the pending operation just while the card status is written.
            viewModel.issueOperation.value = CardIssueOperation(cardId, orderId)
            viewModel.lastIssuedCardNumber = cardId
            viewModel.repository.cardDao.updateCardLastStatus(cardId, 1)
            viewModel.issueOperation.value = null
            viewModel.setIssueResult(true)
        } catch (e: Exception) {
            // StatusException is reported as an error event and other exceptions as a failed
            // issue result, only while the scope is active. Nothing is reported after cancellation.
            if (e is StatusException && scope.isActive) {
                ExceptionLogger.handle(e, false, viewModel.errorEvent)
            } else if (scope.isActive) {
                viewModel.setIssueResult(false)
            }
        }
        viewModel.isIssuing = false

        try {
            viewModel.loadCards(true)

            viewModel.virtualCards.value = viewModel.cardItems

            // Keeps only items whose number is absent from the numbers in cardItemsLive. For
            // example, cardItems A, B, C with map numbers B gives history A, C. The map is re-read
            // for every item.
            val newVirtualCards = viewModel.cardItems.filter { item: CardListItem ->
                val map = viewModel.cardItemsLive.value ?: HashMap()
                !map.values.map { it.number }.contains(item.number)
            }
            viewModel.historyLive.value = newVirtualCards

            // The selection and transactions are reset before onCardsUpdated, so the update never
            // sees entries from the old list.
            CardSelection.clear()
            viewModel.transactionsLive.value = emptyList()
            viewModel.onCardsUpdated()
        } catch (e: Exception) {
        }
        viewModel.setLoading(false)
    }
}
