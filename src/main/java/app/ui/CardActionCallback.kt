package app.ui

import androidx.lifecycle.viewModelScope
import app.flow.ComponentHolder
import kotlinx.coroutines.launch
import ru.cyvezo.transport.R
import ru.cyvezo.transport.virtualcard.VirtualCardVisualInfo

/**
 * The two-argument row actions of the virtual card list editor (VirtualCardEditAdapter), by [kind]:
 *
 * - 0: a card row swiped away (card id, card id): asks whether to delete the virtual card and,
 *   when confirmed, deletes it from the phone (removeCardCoroutine);
 * - 1: the restore button of an account card that is not on this phone (its number, profile):
 *   opens the restore sheet (tabState) on the card, whose button restores it.
 */
class CardActionCallback(
    private val fragment: VirtualCardsFragment,
    private val kind: Int
) : (Any?, Any?) -> Unit {

    override fun invoke(first: Any?, second: Any?) {
        val cardId = (first ?: second) as? String ?: return
        val viewModel = fragment.viewModel
        when (kind) {
            0 -> {
                val visual = viewModel.cardMapLive.value?.get(cardId) ?: VirtualCardVisualInfo("", 0)
                val title = visual.name.ifEmpty { viewModel.getCardNumber(cardId) }
                val dialog = ComponentHolder(fragment.requireContext(), 15)
                dialog.setCancelable2(true)
                dialog.setMessage(fragment.getString(R.string.virtualCardDeleteDialogMessage, title))
                dialog.setConfirmButton(fragment.getString(R.string.favoriteCardDeleteDialogPositive), {
                    dialog.dismiss2()
                    viewModel.viewModelScope.launch {
                        removeCardCoroutine(viewModel, cardId)
                        viewModel.refreshCards(true)
                    }
                }, null)
                dialog.setCancelButton(fragment.getString(R.string.favoriteCardDeleteDialogNegative), {
                    dialog.dismiss2()
                    // the swiped row comes back
                    fragment.adapter.notifyDataSetChanged()
                }, null)
                dialog.show2()
            }
            else -> {
                viewModel.restoreCardNumber = cardId
                fragment.tabState.show(fragment.childManager, VirtualCardRestoreDialogFragment.TAG)
                fragment.childManager.executePendingTransactions()
                fragment.tabState.updateCard(cardId)
            }
        }
    }
}
