/*
 * Handles two clicks on the purchase screen, chosen by the action passed in. Action 0 opens a
 * bottom sheet for choosing a payment method, but only when there is more than one to choose from.
 * Any other action starts the purchase. It collects the card number, selected card, operation type
 * and series, amount, chosen payment method and the remember-checkbox state from the fragment and
 * its card view model. It then launches PurchaseCardCoroutine in the purchase view model's scope.
 * pendingDialog is shared with other code so an open sheet can be dismissed. pendingRefresh blocks
 * a second purchase launch while it stays true.
 */
package app.ui;

import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelKt;
import kotlin.jvm.internal.Intrinsics;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

import app.flow.CardActionHandler;
import app.host.session.Coroutines;
import app.news.sync.CardCommands;
import app.news.sync.Marker;
import ru.cyvezo.transport.api.models.card.CardOperationItem;
import ru.cyvezo.transport.api.models.paymethod.PaymethodItem;
import ru.cyvezo.transport.fragment.PurchaseFragmentViewModel;

public final class PaymethodClickListener implements View.OnClickListener {

    public final PurchaseFragment this$0;

    public final int action;

    /**
     * 0 opens the method picker, and every other value starts the purchase.
     */
    public PaymethodClickListener(PurchaseFragment purchaseFragment, int i) {
        this.action = i;
        this.this$0 = purchaseFragment;
    }

    @Override
    public final void onClick(View view) {
        PaymethodItem paymethodItem;
        int i = this.action;
        PurchaseFragment purchaseFragment = this.this$0;
        switch (i) {
            case 0:
                int i2 = PurchaseFragment.INITIAL_STATE;
                Intrinsics.checkNotNullParameter(purchaseFragment, "this$0");
                ArrayList paymethods = purchaseFragment.selectedItems;
                // With zero or one method there is nothing to pick, so the click is ignored. For
                // example, a size of 1 returns here.
                if (paymethods.size() <= 1) {
                    return;
                }
                int i3 = purchaseFragment.selectedPosition;
                Intrinsics.checkNotNullParameter(paymethods, "paymethods");
                Fragment fragment = purchaseFragment.pendingDialog;
                // Closes a sheet that is already showing, so only one sheet stays on screen.
                if (fragment != null && fragment.isVisible()) {
                    BottomSheetDialogFragment bottomSheetDialogFragment = purchaseFragment.pendingDialog;
                    if (bottomSheetDialogFragment != null) {
                        bottomSheetDialogFragment.dismiss();
                    }
                }
                View view2 = purchaseFragment.root;
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("root");
                    throw null;
                }
                // The root view's height is passed to the sheet. An unset root throws before
                // anything is shown.
                int height = view2.getHeight();
                PaymethodsBottomSheetDialogFragment paymethodBottomSheetDialogFragment = new PaymethodsBottomSheetDialogFragment(paymethods, i3, height);
                // Stored before show, so the next click can find and dismiss this sheet.
                purchaseFragment.pendingDialog = paymethodBottomSheetDialogFragment;
                // The presenter is set before the sheet is shown.
                paymethodBottomSheetDialogFragment.presenter = new CardActionHandler(purchaseFragment, 2);
                FragmentManager fragmentManager = purchaseFragment.mFragmentManager;
                if (fragmentManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mFragmentManager");
                    throw null;
                }
                // Throws if the fragment manager is unset. Otherwise the sheet is added under this
                // tag.
                paymethodBottomSheetDialogFragment.show(fragmentManager, "PaymethodBottomSheetDialog");
                return;
            default:
                int i4 = PurchaseFragment.INITIAL_STATE;
                Intrinsics.checkNotNullParameter(purchaseFragment, "this$0");
                // While true, further purchase clicks do nothing.
                if (!purchaseFragment.pendingRefresh) {
                    try {
                        // An invalid position, such as position 0 on an empty list, leaves the
                        // method null and the purchase still goes ahead.
                        paymethodItem = (PaymethodItem) purchaseFragment.selectedItems.get(purchaseFragment.selectedPosition);
                    } catch (Exception unused) {
                        paymethodItem = null;
                    }
                    // Set before the launch, so repeat taps skip this branch.
                    purchaseFragment.pendingRefresh = true;
                    PurchaseFragmentViewModel purchaseViewModel = purchaseFragment.getPurchaseViewModel();
                    String cardNumber = purchaseFragment.getCardInfoViewModel().cardNumber;
                    Integer num = purchaseFragment.getCardInfoViewModel().selectedCard;
                    // The selected card, the operation and the selected amount must be non-null,
                    // or these checks throw before anything is launched.
                    Intrinsics.checkNotNull(num);
                    int intValue = num.intValue();
                    CardOperationItem cardOperationItem = purchaseFragment.getCardInfoViewModel().operation;
                    Intrinsics.checkNotNull(cardOperationItem);
                    int type = cardOperationItem.getType();
                    CardOperationItem cardOperationItem2 = purchaseFragment.getCardInfoViewModel().operation;
                    Intrinsics.checkNotNull(cardOperationItem2);
                    int series = cardOperationItem2.getSeries();
                    Integer num2 = purchaseFragment.getCardInfoViewModel().selectedAmount;
                    Intrinsics.checkNotNull(num2);
                    int intValue2 = num2.intValue();
                    // In SBP-only mode a fixed method item replaces whatever the user picked.
                    if (purchaseFragment.getCardInfoViewModel().getSbpOnly()) {
                        paymethodItem = new PaymethodItem(null, 1, null, null, 13, null);
                    }
                    CompoundButton compoundButton = purchaseFragment.rememberCheckBox;
                    if (compoundButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("rememberCheckBox");
                        throw null;
                    }
                    boolean isChecked = compoundButton.isChecked();
                    CardCommands cardCommands = purchaseFragment.getCardInfoViewModel().cardRepository;
                    Marker marker = purchaseFragment.getCardInfoViewModel().marker;
                    String label = purchaseFragment.getCardInfoViewModel().label;
                    Intrinsics.checkNotNullParameter(cardNumber, "number");
                    // Runs in the view model's scope, so the work is cancelled when that view
                    // model is cleared rather than when the view goes away.
                    Coroutines.launch(ViewModelKt.getViewModelScope(purchaseViewModel), null, null, new PurchaseCardCoroutine(purchaseViewModel, marker, label, intValue, type, series, paymethodItem, intValue2, isChecked, cardCommands, cardNumber, null), 3);
                    return;
                }
                return;
        }
    }
}
