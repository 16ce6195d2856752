/*
 * Dispatches a two-argument callback to one of four behaviours chosen by kind, casting the
 * captured target and both arguments to the types that branch expects. Kind 0 offers a load hint
 * to the prepend and append holders. Kinds 1 and 2 pass a chosen payment method and its position
 * to a bottom-sheet presenter or to a purchase screen. Any other kind opens a confirmation dialog
 * for deleting a virtual card. Arguments of the wrong type fail with ClassCastException at the
 * casts.
 */
package app.flow

import app.common2.SettingsStore2
import app.ui.BottomSheetLauncher
import app.ui.PaymethodsBottomSheetDialogFragment
import app.ui.PurchaseFragment
import app.ui.adapters.DialogClickListener
import app.ui2.DialogDismissClickListener
import app.flow.HintPriority as DrawableLoader
import kotlin.jvm.functions.Function2
import ru.cyvezo.transport.R
import ru.cyvezo.transport.api.models.paymethod.PaymethodItem

/**
 * Two-argument callback whose body is selected by [kind]; [target] is the captured receiver.
 */
class CardActionHandler(
    val target: Any,
    val kind: Int
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        val target = target
        when (kind) {
            0 -> {
                val prependHint = p1 as CardServiceStub
                val appendHint = p2 as CardServiceStub
                val hint = target as LoadHint

                // The same hint is judged separately for each direction, so it can replace the
                // prepend value, the append value, both or neither. A replacement is stored first
                // and then emitted with tryEmit, which does not suspend; its result is ignored.
                if (DrawableLoader.shouldReplace(hint, prependHint.value, PagingSource.PREPEND)) {
                    prependHint.value = hint
                    prependHint.flow.tryEmit(hint)
                }

                if (DrawableLoader.shouldReplace(hint, appendHint.value, PagingSource.APPEND)) {
                    appendHint.value = hint
                    appendHint.flow.tryEmit(hint)
                }
            }
            1 -> {
                val item = p1 as PaymethodItem
                val position = (p2 as Number).toInt()
                val fragment = target as PaymethodsBottomSheetDialogFragment
                val presenter = fragment.presenter
                // The presenter callback is optional, but the sheet is dismissed whether or not
                // one is set.
                if (presenter != null) {
                    presenter.invoke(item, position)
                }
                fragment.dismiss()
            }
            2 -> {
                val item = p1 as PaymethodItem
                val position = (p2 as Number).toInt()
                (target as PurchaseFragment).showPaymethod(item, position)
            }
            else -> {
                // Any kind other than 0, 1 or 2 lands here. p1 is the card's vid, which goes to
                // the confirm listener, and p2 is the card number, shown abbreviated in the
                // message.
                val cardVid = p1 as String
                val virtualCardNumber = p2 as String
                val launcher = target as BottomSheetLauncher
                val ctx = launcher.context
                val dialog = ComponentHolder(ctx, 15)
                dialog.setCancelable2(true)

                val messageTemplate = ctx.getString(R.string.virtualCardDeleteDialogMessage)
                dialog.setMessage(
                    String.format(messageTemplate, SettingsStore2.abbreviate(virtualCardNumber, false))
                )
                val confirmText = ctx.getString(R.string.favoriteCardDeleteDialogPositive)
                dialog.setConfirmButton(
                    confirmText,
                    DialogClickListener(launcher, cardVid, dialog, 6),
                    null
                )
                val cancelText = ctx.getString(R.string.favoriteCardDeleteDialogNegative)
                dialog.setCancelButton(cancelText, DialogDismissClickListener(dialog, 10), null)
                dialog.show2()
            }
        }
    }
}
