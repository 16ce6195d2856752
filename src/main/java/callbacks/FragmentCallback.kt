package callbacks

import app.ui.PaymethodsBottomSheetDialogFragment

/**
 * Row click of the payment method sheet (kind 1, set by PaymethodsBottomSheetDialogFragment on
 * its SelectionAdapter): the picked method (null for the new-card row) and its position go to the
 * sheet's presenter, then the sheet closes.
 */
class FragmentCallback(
    private val sheet: PaymethodsBottomSheetDialogFragment,
    private val kind: Int,
) : (Any?, Int) -> Unit {
    override fun invoke(item: Any?, position: Int) {
        @Suppress("UNCHECKED_CAST")
        (sheet.presenter as ((Any?, Any?) -> Any?)?)?.invoke(item, position)
        sheet.dismiss()
    }
}
