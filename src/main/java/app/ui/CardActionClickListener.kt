/*
 * Turns a click on a card action into one of four behaviours, picked by the actionType given at
 * construction: refund, spending history, favorite sheet, or, for any other value, a confirm
 * dialog. The first two act only while the fragment reports no active payment. They clear the
 * shared card view model's extraParams, then go through FastPayActivity when App.isFastPayMode is
 * set and through the parent TransportCardFragment otherwise. Exceptions in those two branches are
 * caught, so a host of the wrong type leaves the click with no effect.
 */
package app.ui

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.common2.SettingsStore2
import app.flow.ComponentHolder
import app.ui.adapters.DialogClickListener
import app.ui2.DialogDismissClickListener
import app.ui2.TransportCardFragment
import app.ui2.TripsHistoryLauncher
import app.ui2.TripsHistoryLauncher2
import kotlinx.coroutines.launch
import ru.cyvezo.transport.App
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.FastPayActivity

class CardActionClickListener(
    private val fragment: CardBalanceFragment,
    private val actionType: Int
) : View.OnClickListener {

    /**
     * Values for actionType; any other value, such as 3, falls to the else branch and shows the
     * dialog.
     */
    companion object {
        const val REFUND = 0
        const val SPENDING_HISTORY = 1
        const val FAVORITE = 2
    }

    override fun onClick(v: View) {
        when (actionType) {
            REFUND -> {
                try {
                    if (!fragment.isPaymentActive()) {
                        fragment.sharedCardInfoViewModel().extraParams = hashMapOf()

                        // In fast-pay mode the fragment must sit in a FastPayActivity; otherwise
                        // the cast throws and the catch below drops the click.
                        if (App.isFastPayMode) {
                            (fragment.activity as FastPayActivity).showStatusScreen(false)
                        }
                        else {
                            val parentFragment = fragment.requireParentFragment() as TransportCardFragment
                            parentFragment.openRefundStep(false)
                        }
                    }
                } catch (ex: Exception) {}
            }
            
            SPENDING_HISTORY -> {
                try {
                    if (!fragment.isPaymentActive()) {
                        fragment.sharedCardInfoViewModel().extraParams = hashMapOf()

                        if (App.isFastPayMode) {
                            val activity = fragment.activity as FastPayActivity
                            // Launched in the host's lifecycleScope, so the opening is cancelled
                            // if that host is destroyed first.
                            activity.lifecycleScope.launch { TripsHistoryLauncher2.open(activity) }
                        }
                        else {
                            val parentFragment = fragment.requireParentFragment() as TransportCardFragment
                            parentFragment.lifecycleScope.launch { TripsHistoryLauncher.open(parentFragment) }
                        }
                    }
                } catch (ex: Exception) {}
            }
            
            FAVORITE -> {
                // This branch has no active-payment check; a favorites list that has not loaded
                // yet is passed as empty.
                fragment.mFavoriteCardBottomSheetDialogViewer.showFavoriteSheet(
                    cards = fragment.favoriteCardsViewModel().favoriteCards.value ?: emptyList(),
                    currentNumber = fragment.sharedCardInfoViewModel().cardNumber,
                    null, null, false
                )
            }
            
            else -> {
                val currentCard = fragment.sharedCardInfoViewModel().cardNumber
                // The card number is read once, and the same value goes into both the message and
                // the confirm listener.
                val dialog = ComponentHolder(fragment.requireContext(), 15).apply {
                    setCancelable2(true)
                    setMessage(
                        String.format(
                            fragment.getString(R.string.favoriteCardDeleteDialogMessage),
                            SettingsStore2.abbreviate(currentCard, false)
                        )
                    )
                    setConfirmButton(
                        fragment.getString(R.string.favoriteCardDeleteDialogPositive),
                        DialogClickListener(fragment, currentCard, this, 1),
                        null
                    )
                    setCancelButton(
                        fragment.getString(R.string.favoriteCardDeleteDialogNegative),
                        DialogDismissClickListener(this, 2),
                        null
                    )
                }
                dialog.show2()
            }
        }
    }
}
