/*
 * Handles a two-argument card action from VirtualCardsFragment, with `kind` choosing the action.
 * Kind 0 re-shows the restore bottom sheet for a card, passing its number and colour index. Any
 * other kind builds a cancelable confirmation dialog with a delete message. Its confirm button is
 * wired to a DialogClickListener and its cancel button to a dismiss listener.
 */
package app.ui

import app.flow.ComponentHolder
import app.ui.adapters.DialogClickListener
import app.ui2.DialogDismissClickListener
import kotlin.jvm.internal.Lambda
import ru.cyvezo.transport.R

class CardActionLambda(
    val fragment: VirtualCardsFragment,
    val kind: Int
) : Lambda<Unit>(2), Function2<Any?, Any?, Unit> {
    /**
     * The arguments are cast without checks, so kind 0 expects (String, Int?) and other kinds
     * expect (String, String); any other argument types throw ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?) {

        when (kind) {
            0 -> {
                val cardNumber = p1 as String
                val colorIndex = p2 as Int?
            try {
                // Any exception from dismissing is swallowed, so the sheet is still reconfigured
                // and shown even if the dismiss fails.
                fragment.mVirtualCardRestoreBottomSheetDialogFragment.dismiss()
            }
            catch (ignored: Exception) {
            }
                // The same sheet instance is reused, and its fields are set before show() is
                // called.
                fragment.mVirtualCardRestoreBottomSheetDialogFragment.cardNumber = cardNumber
                fragment.mVirtualCardRestoreBottomSheetDialogFragment.colorIndex = colorIndex
                fragment.mVirtualCardRestoreBottomSheetDialogFragment.show(fragment.mFragmentManager, "VirtualCardFirstBannerBottomSheetDialogFragment")
            }
            else -> {
                val cardVid = p1 as String
                val cardNumber = p2 as String

                // Asks for confirmation before deleting the card
                val dlg = ComponentHolder(fragment.requireContext(), 15)
            dlg.setCancelable2(true)
            var message = fragment.getString(R.string.virtualCardDeleteDialogMessage)
            dlg.setMessage(message)
            message = fragment.getString(R.string.favoriteCardDeleteDialogPositive)
            // The confirm listener gets the fragment, the card number and the dialog itself.
            val listener = DialogClickListener(fragment, cardNumber, dlg, 9)
            dlg.setConfirmButton(message, listener, null)
            message = fragment.getString(R.string.favoriteCardDeleteDialogNegative)
            val tagDismiss = DialogDismissClickListener(dlg, 13)
            dlg.setCancelButton(message, tagDismiss, null)
            dlg.show2()
            }
        }
    }
}
