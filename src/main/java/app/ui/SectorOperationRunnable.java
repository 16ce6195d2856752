/*
 * Runs one of two actions for a card sector on the card-balance fragment, chosen by the
 * constructor used. The constructor taking (fragment, index) sets action 0, which reads the
 * sector's operation info from the shared card-info view model and passes its fields to
 * showCompleteOperation. The constructor taking (index, fragment) sets action 1, which dismisses
 * the complete-operation dialog only when the index matches the sector of the currently selected
 * result.
 */
package app.ui;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import kotlin.jvm.internal.Intrinsics;

import ru.cyvezo.transport.api.models.card.CardCheckResult;
import ru.cyvezo.transport.api.models.card.SectorOperationInfo;

public final class SectorOperationRunnable implements Runnable {
    /**
     * Either 0 or 1, set only by the constructors, so swapping the argument order at a call site
     * switches the action.
     */
    public final int action;
    public final CardBalanceFragment fragment;
    public final Integer sectorIndex;

    public SectorOperationRunnable(CardBalanceFragment cardBalanceFragment, Integer num) {
        this.action = 0;
        this.fragment = cardBalanceFragment;
        this.sectorIndex = num;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0: {
                CardBalanceFragment cardBalanceFragment = this.fragment;
                int defaultPosition = CardBalanceFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(cardBalanceFragment, "this$0");
                try {
                    // Unboxing a null index throws here, the exception is caught and nothing is
                    // shown.
                    int sector = this.sectorIndex.intValue();
                    // The entry is looked up by sectorIndex once for each field. A missing entry
                    // or a null status ends the action quietly through the catch, while
                    // operationId, type, mode and format may be null and are passed on as they
                    // are.
                    Object obj = cardBalanceFragment.getSharedCardInfoViewModel().sectorOperations.get(this.sectorIndex);
                    Intrinsics.checkNotNull(obj);
                    Integer operationStatus = ((SectorOperationInfo) obj).getOperationStatus();
                    Intrinsics.checkNotNull(operationStatus);
                    int intValue = operationStatus.intValue();
                    Object operationObj = cardBalanceFragment.getSharedCardInfoViewModel().sectorOperations.get(this.sectorIndex);
                    Intrinsics.checkNotNull(operationObj);
                    Integer operationId = ((SectorOperationInfo) operationObj).getOperationId();
                    Object typeObj = cardBalanceFragment.getSharedCardInfoViewModel().sectorOperations.get(this.sectorIndex);
                    Intrinsics.checkNotNull(typeObj);
                    Integer operationType = ((SectorOperationInfo) typeObj).getOperationType();
                    Object modeObj = cardBalanceFragment.getSharedCardInfoViewModel().sectorOperations.get(this.sectorIndex);
                    Intrinsics.checkNotNull(modeObj);
                    Integer operationMode = ((SectorOperationInfo) modeObj).getOperationMode();
                    Object formatObj = cardBalanceFragment.getSharedCardInfoViewModel().sectorOperations.get(this.sectorIndex);
                    Intrinsics.checkNotNull(formatObj);
                    cardBalanceFragment.showCompleteOperation(sector, intValue, operationId, operationType, operationMode, ((SectorOperationInfo) formatObj).getOperationFormat());
                    return;
                } catch (Exception unused) {
                    return;
                }
            }
            default: {
                CardBalanceFragment cardBalanceFragment = this.fragment;
                int defaultPosition = CardBalanceFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(cardBalanceFragment, "this$0");
                // Read outside the try, so a bad selectedIndex or a null state throws to the
                // caller.
                int sector = ((CardCheckResult) cardBalanceFragment.sectorResults.get(cardBalanceFragment.selectedIndex)).getState().getSector();
                // A null index or a different sector leaves the dialog open; a matching sector
                // dismisses it if one is set.
                if (this.sectorIndex != null && this.sectorIndex.intValue() == sector) {
                    try {
                        BottomSheetDialogFragment bottomSheetDialogFragment = cardBalanceFragment.completeOperationDialog;
                        if (bottomSheetDialogFragment != null) {
                            bottomSheetDialogFragment.dismiss();
                            return;
                        }
                        return;
                    } catch (Exception unused) {
                        return;
                    }
                }
                return;
            }
        }
    }

    public SectorOperationRunnable(Integer num, CardBalanceFragment cardBalanceFragment) {
        this.action = 1;
        this.sectorIndex = num;
        this.fragment = cardBalanceFragment;
    }
}
