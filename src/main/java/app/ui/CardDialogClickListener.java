/*
 * Routes clicks from the virtual-card bottom sheet to one of its actions, chosen by an integer
 * fixed at construction, so one class serves every button. Most codes store a color index on the
 * sheet and repaint it through showSelectedColor. One code submits the card name field, and one
 * hands the card id and number to the sheet's onConfirm callback and then closes the sheet.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class CardDialogClickListener implements View.OnClickListener {

    /**
     * Branch selector fixed per instance; any code outside 0 to 8, negatives included, falls to
     * the default branch and picks color 6.
     */
    public final int action;

    public final VirtualCardBottomSheetFragment dialog;

    public CardDialogClickListener(VirtualCardBottomSheetFragment virtualCardBottomSheetFragment, int i) {
        this.action = i;
        this.dialog = virtualCardBottomSheetFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        VirtualCardBottomSheetFragment virtualCardBottomSheetFragment = this.dialog;
        switch (i) {
            // Fires editor action 6, the IME done action, on the name field so its own
            // editor-action handling runs; the field must already be set, else Kotlin's
            // uninitialized-property exception is thrown.
            case 0:
                Intrinsics.checkNotNullParameter(virtualCardBottomSheetFragment, "this$0");
                TextView textView = virtualCardBottomSheetFragment.cardNameEditText;
                if (textView != null) {
                    textView.onEditorAction(6);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("cardNameEditText");
                    throw null;
                }
            // Each color code is stored before repainting so showSelectedColor and later reads of
            // colorIndex agree; for example action 5 stores and shows 2, and action 1 stores 7.
            case 1:
                Intrinsics.checkNotNullParameter(virtualCardBottomSheetFragment, "this$0");
                virtualCardBottomSheetFragment.colorIndex = 7;
                virtualCardBottomSheetFragment.showSelectedColor(7);
                return;
            case 2:
                Intrinsics.checkNotNullParameter(virtualCardBottomSheetFragment, "this$0");
                virtualCardBottomSheetFragment.colorIndex = 8;
                virtualCardBottomSheetFragment.showSelectedColor(8);
                return;
            case 3:
                Intrinsics.checkNotNullParameter(virtualCardBottomSheetFragment, "this$0");
                // The callback is optional: when it is null nothing is reported, but the sheet is
                // still dismissed below.
                Function2 function2 = virtualCardBottomSheetFragment.onConfirm;
                if (function2 != null) {
                    function2.invoke(virtualCardBottomSheetFragment.virtualCardId, virtualCardBottomSheetFragment.cardNumber);
                }
                virtualCardBottomSheetFragment.dismiss();
                return;
            case 4:
                Intrinsics.checkNotNullParameter(virtualCardBottomSheetFragment, "this$0");
                virtualCardBottomSheetFragment.colorIndex = 1;
                virtualCardBottomSheetFragment.showSelectedColor(1);
                return;
            case 5:
                Intrinsics.checkNotNullParameter(virtualCardBottomSheetFragment, "this$0");
                virtualCardBottomSheetFragment.colorIndex = 2;
                virtualCardBottomSheetFragment.showSelectedColor(2);
                return;
            case 6:
                Intrinsics.checkNotNullParameter(virtualCardBottomSheetFragment, "this$0");
                virtualCardBottomSheetFragment.colorIndex = 3;
                virtualCardBottomSheetFragment.showSelectedColor(3);
                return;
            case 7:
                Intrinsics.checkNotNullParameter(virtualCardBottomSheetFragment, "this$0");
                virtualCardBottomSheetFragment.colorIndex = 4;
                virtualCardBottomSheetFragment.showSelectedColor(4);
                return;
            case 8:
                Intrinsics.checkNotNullParameter(virtualCardBottomSheetFragment, "this$0");
                virtualCardBottomSheetFragment.colorIndex = 5;
                virtualCardBottomSheetFragment.showSelectedColor(5);
                return;
            default:
                Intrinsics.checkNotNullParameter(virtualCardBottomSheetFragment, "this$0");
                virtualCardBottomSheetFragment.colorIndex = 6;
                virtualCardBottomSheetFragment.showSelectedColor(6);
                return;
        }
    }
}
