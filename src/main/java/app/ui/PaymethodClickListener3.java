/*
 * Handles clicks on a virtual card continue sheet's payment choices and its continue action.
 * Action 0 stores card type 1 and marks the SBP option selected. Action 1 stores card type 0 and
 * marks the bank card option selected. Both of these show the continue button, while any other
 * value calls continueIssue. Selection is shown by swapping foreground border drawables on the two
 * option views.
 */
package app.ui;

import android.view.View;

import ru.cyvezo.transport.R;

public final class PaymethodClickListener3 implements View.OnClickListener {
    public final int action;
    public final VirtualCardContinueSheet sheet;

    public PaymethodClickListener3(VirtualCardContinueSheet virtualCardContinueSheet, int action) {
        this.action = action;
        this.sheet = virtualCardContinueSheet;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                VirtualCardContinueSheet virtualCardContinueSheet = this.sheet;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(virtualCardContinueSheet, "this$0");
                // The card type is stored in the shared view model before the borders change, so
                // it is already set even if a view field below is unassigned and throws.
                virtualCardContinueSheet.sharedViewModel().setCardType(1);
                View view2 = virtualCardContinueSheet.bankCardPaymethod;
                if (view2 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("bankCardPaymethod");
                    throw null;
                }
                // The drawables are loaded through requireActivity(), which throws if the sheet is
                // no longer attached to an activity.
                view2.setForeground(androidx.core.content.ContextCompat.getDrawable(virtualCardContinueSheet.requireActivity(),
                        R.drawable.paymethod_card_view_border_unselected));
                View view3 = virtualCardContinueSheet.sbpPaymethod;
                if (view3 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sbpPaymethod");
                    throw null;
                }
                view3.setForeground(androidx.core.content.ContextCompat.getDrawable(virtualCardContinueSheet.requireActivity(),
                        R.drawable.paymethod_card_view_border_selected));
                View view4 = virtualCardContinueSheet.button;
                if (view4 != null) {
                    // The button becomes visible (0 is View.VISIBLE) once an option is picked;
                    // nothing in this listener hides it again.
                    view4.setVisibility(0);
                    return;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("button");
                    throw null;
                }
            case 1:
                VirtualCardContinueSheet virtualCardContinueSheet2 = this.sheet;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(virtualCardContinueSheet2, "this$0");
                // Mirrors case 0 with the roles swapped: the bank card option becomes selected and
                // card type 0 is stored.
                virtualCardContinueSheet2.sharedViewModel().setCardType(0);
                View view5 = virtualCardContinueSheet2.sbpPaymethod;
                if (view5 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sbpPaymethod");
                    throw null;
                }
                // Clearing the other option's border first leaves exactly one of the two views
                // marked selected.
                view5.setForeground(androidx.core.content.ContextCompat.getDrawable(virtualCardContinueSheet2.requireActivity(),
                        R.drawable.paymethod_card_view_border_unselected));
                View view6 = virtualCardContinueSheet2.bankCardPaymethod;
                if (view6 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("bankCardPaymethod");
                    throw null;
                }
                view6.setForeground(androidx.core.content.ContextCompat.getDrawable(virtualCardContinueSheet2.requireActivity(),
                        R.drawable.paymethod_card_view_border_selected));
                View view7 = virtualCardContinueSheet2.button;
                if (view7 != null) {
                    view7.setVisibility(0);
                    return;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("button");
                    throw null;
                }
            default:
                VirtualCardContinueSheet virtualCardContinueSheet3 = this.sheet;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(virtualCardContinueSheet3, "this$0");
                // Any action other than 0 or 1, such as 2, leaves the selection as it is and calls
                // continueIssue.
                virtualCardContinueSheet3.continueIssue();
                return;
        }
    }
}
