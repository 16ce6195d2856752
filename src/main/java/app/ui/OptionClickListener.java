/*
 * Click handler for AddCardDialogFragment whose behaviour is picked by the action code fixed at
 * construction. Code 0 submits the card-name field through its editor action. Code 3 passes the
 * card number to cardNameListener and dismisses the dialog. Every other code stores a colour
 * number in selectedColor and calls updateColorSelection with the same number.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

public final class OptionClickListener implements View.OnClickListener {
    /**
     * The action-to-colour mapping is not in order: 1 gives 7, 2 gives 8, 4 gives 1, 5 gives 2, 6
     * gives 3, 7 gives 4, 8 gives 5, and any other value besides 0 and 3 gives 6.
     */
    public final int action;
    public final AddCardDialogFragment fragment;

    public OptionClickListener(AddCardDialogFragment favoriteCardDialogFragment, int i) {
        this.action = i;
        this.fragment = favoriteCardDialogFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        AddCardDialogFragment favoriteCardDialogFragment = this.fragment;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(favoriteCardDialogFragment, "this$0");
                TextView textView = favoriteCardDialogFragment.cardNameEditText;
                if (textView != null) {
                    // 6 is the value of EditorInfo.IME_ACTION_DONE, so this runs the field's
                    // editor-action handling as if the keyboard's done key were pressed.
                    textView.onEditorAction(6);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("cardNameEditText");
                    throw null;
                }
            case 1:
                Intrinsics.checkNotNullParameter(favoriteCardDialogFragment, "this$0");
                // The field is written before updateColorSelection runs, so that method sees the
                // new value if it reads selectedColor.
                favoriteCardDialogFragment.selectedColor = 7;
                favoriteCardDialogFragment.updateColorSelection(7);
                return;
            case 2:
                Intrinsics.checkNotNullParameter(favoriteCardDialogFragment, "this$0");
                favoriteCardDialogFragment.selectedColor = 8;
                favoriteCardDialogFragment.updateColorSelection(8);
                return;
            case 3:
                Intrinsics.checkNotNullParameter(favoriteCardDialogFragment, "this$0");
                Function1 listener = favoriteCardDialogFragment.cardNameListener;
                // A missing listener is skipped, but a null cardNumber makes checkNotNull throw,
                // and then dismiss is never reached.
                if (listener != null) {
                    String str = favoriteCardDialogFragment.cardNumber;
                    Intrinsics.checkNotNull(str);
                    listener.invoke(str);
                }
                // Runs whether or not a listener was set.
                favoriteCardDialogFragment.dismiss();
                return;
            case 4:
                Intrinsics.checkNotNullParameter(favoriteCardDialogFragment, "this$0");
                favoriteCardDialogFragment.selectedColor = 1;
                favoriteCardDialogFragment.updateColorSelection(1);
                return;
            case 5:
                Intrinsics.checkNotNullParameter(favoriteCardDialogFragment, "this$0");
                favoriteCardDialogFragment.selectedColor = 2;
                favoriteCardDialogFragment.updateColorSelection(2);
                return;
            case 6:
                Intrinsics.checkNotNullParameter(favoriteCardDialogFragment, "this$0");
                favoriteCardDialogFragment.selectedColor = 3;
                favoriteCardDialogFragment.updateColorSelection(3);
                return;
            case 7:
                Intrinsics.checkNotNullParameter(favoriteCardDialogFragment, "this$0");
                favoriteCardDialogFragment.selectedColor = 4;
                favoriteCardDialogFragment.updateColorSelection(4);
                return;
            case 8:
                Intrinsics.checkNotNullParameter(favoriteCardDialogFragment, "this$0");
                favoriteCardDialogFragment.selectedColor = 5;
                favoriteCardDialogFragment.updateColorSelection(5);
                return;
            // Covers action 9 and any other unmatched value, including negatives, and selects
            // colour 6.
            default:
                Intrinsics.checkNotNullParameter(favoriteCardDialogFragment, "this$0");
                favoriteCardDialogFragment.selectedColor = 6;
                favoriteCardDialogFragment.updateColorSelection(6);
                return;
        }
    }
}
