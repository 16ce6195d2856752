/*
 * Runs one of two card-balance actions on the fragment held in this$0, chosen by which constructor
 * built it. Action 0 reads the check result at the stored index from the shared card view model,
 * takes its active operation and opens the complete-operation dialog for it. Any other action
 * compares the stored index with the sector of the currently selected result. On a match it
 * dismisses the open complete-operation dialog.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ru.cyvezo.transport.api.models.card.CardActiveOperationItem;
import ru.cyvezo.transport.api.models.card.CardCheckResult;
import ru.cyvezo.transport.api.models.card.CardOptions;

public final class CardCheckRunnable implements Runnable {

    public final CardBalanceFragment this$0;

    public final int index;

    public final int action;

    /**
     * Argument order picks the action: (int, fragment) gives action 1, and (fragment, int) gives
     * action 0.
     */
    public CardCheckRunnable(int i, CardBalanceFragment cardBalanceFragment) {
        this.action = 1;
        this.index = i;
        this.this$0 = cardBalanceFragment;
    }

    public CardCheckRunnable(CardBalanceFragment cardBalanceFragment, int i) {
        this.action = 0;
        this.this$0 = cardBalanceFragment;
        this.index = i;
    }

    @Override
    public final void run() {
        int action = this.action;
        CardBalanceFragment cardBalanceFragment = this.this$0;
        switch (action) {
            case 0: {
                int cardPosition = this.index;
                int defaultPosition = CardBalanceFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(cardBalanceFragment, "this$0");
                // The result at this position, its options and its active operation must all be
                // non-null, or the checks below throw.
                Object checkCard = cardBalanceFragment.getSharedCardInfoViewModel().getCheckResults().get(cardPosition);
                Intrinsics.checkNotNull(checkCard);
                CardOptions options = ((CardCheckResult) checkCard).getOptions();
                Intrinsics.checkNotNull(options);
                CardActiveOperationItem activeOperation = options.getActiveOperation();
                Intrinsics.checkNotNull(activeOperation);
                cardBalanceFragment.showCompleteOperationDialog(cardPosition, 18, activeOperation.getId(), null, null, null);
                return;
            }
            default: {
                int defaultPosition = CardBalanceFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(cardBalanceFragment, "this$0");
                // The sector of the result at the selected index. The stored index must equal it
                // for the dialog to close.
                int sector = ((CardCheckResult) cardBalanceFragment.getSectorResults().get(cardBalanceFragment.getSelectedIndex())).getState().getSector();
                if (this.index == sector) {
                    // Exceptions from the dismiss are caught and ignored, so a missing or detached
                    // dialog cannot crash the runnable.
                    try {
                        BottomSheetDialogFragment dialog = cardBalanceFragment.completeOperationDialog;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    } catch (Exception unused) {
                    }
                }
                return;
            }
        }
    }
}
