/*
 * Handles choosing the card at position p0, with the behaviour fixed at construction by index.
 * Both modes reset cardOptionsMap and record selectedIndex. Mode 0 picks the card's type-0
 * operation and either goes straight to the card check or first loads the amount choice. Any other
 * mode opens the payment screen, or the offline top-up step.
 */
package app.ui

import ru.cyvezo.transport.App
import ru.cyvezo.transport.activity.FastPayActivity
import ru.cyvezo.transport.api.models.card.CardCheckResult
import app.ui2.TransportCardFragment
import java.util.HashMap

class RateSelectionLambda(val fragment: CardBalanceFragment, val index: Int) : Function1<Int, Unit> {
    override fun invoke(p0: Int) {
        onRateSelected(p0)
    }
    
    private fun onRateSelected(it: Int) {
        when (index) {
            0 -> {
                // A new map is set for each selection, so options stored for a previously chosen
                // card are not reused.
                fragment.sharedCardInfoViewModel.cardOptionsMap = HashMap()
                fragment.sharedCardInfoViewModel.selectedIndex = it
                
                // Nothing here catches the errors: a wrong item type, null options, or no
                // operation of type 0 (first throws NoSuchElementException) all reach the caller.
                val cardCheckResult = fragment.sharedCardInfoViewModel.cardChecks[it] as CardCheckResult
                val availableOperations = cardCheckResult.options!!.availableOperations!!
                fragment.sharedCardInfoViewModel.selectedOperation = availableOperations.first { operation ->
                    operation.type == 0
                }
                
                // When the bounds match, for example min and max both 100, the amount is fixed at
                // 100. The flow then skips amount entry and checks the card, online through
                // FastPayActivity or offline through the parent's NFC step.
                if (fragment.sharedCardInfoViewModel.selectedOperation?.min == fragment.sharedCardInfoViewModel.selectedOperation?.max) {
                    fragment.sharedCardInfoViewModel.selectedAmount = fragment.sharedCardInfoViewModel.selectedOperation?.min
                    if (App.isOnline) {
                        (fragment.activity as FastPayActivity)
                            .checkCardAndLoad(false)
                    } else {
                        (fragment.requireParentFragment() as TransportCardFragment).checkNfcAndStart(false)
                    }
                } else {
                    // When the bounds differ, the amount stays unset and is chosen later. Offline,
                    // the parent's pay error is shown instead.
                    if (App.isOnline) {
                        (fragment.activity as FastPayActivity)
                            .loadCardInfo(false)
                    } else {
                        (fragment.requireParentFragment() as TransportCardFragment).showPayError(false)
                    }
                }
            }
            
            else -> {
                // Unlike mode 0, this path selects no operation and goes directly to payment.
                fragment.sharedCardInfoViewModel.cardOptionsMap = HashMap()
                fragment.sharedCardInfoViewModel.selectedIndex = it
                if (App.isOnline) {
                    (fragment.activity as FastPayActivity).showPayment(false)
                } else {
                    (fragment.requireParentFragment() as TransportCardFragment).openTopupStep(false)
                }
            }
        }
    }
    
}
