/*
 * A click listener tied to one payment method item and its PaymethodAdapter; a click passes the
 * item's id to selectPaymethod. The type value chooses a switch branch, but branch 0, branch 1 and
 * the default run the same steps, so type does not change the outcome. A null adapter, item or id
 * throws through the Kotlin checks before selectPaymethod is reached.
 */
package app.ui.adapters;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import ru.cyvezo.transport.api.models.paymethod.PaymethodItem;

public final class PaymethodClickListener implements View.OnClickListener {
    /**
     * Only chooses the switch branch.
     */
    public final int type;
    public final PaymethodAdapter owner;
    public final PaymethodItem paymethod;

    public PaymethodClickListener(PaymethodAdapter paymethodAdapter, PaymethodItem paymethodItem, int i) {

        this.type = i;

        this.owner = paymethodAdapter;
        this.paymethod = paymethodItem;

    }

    @Override
    public final void onClick(View view) {
        int i = type;
        PaymethodItem paymethodItem = paymethod;
        PaymethodAdapter paymethodAdapter = owner;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(paymethodAdapter, "this$0");
                Intrinsics.checkNotNullParameter(paymethodItem, "$paymethod");

                // The id is read when the click happens, not when the listener is built, so the
                // item's current id is used.
                String id = paymethodItem.getId();
                Intrinsics.checkNotNull(id);
                paymethodAdapter.selectPaymethod(id);
                return;
            case 1:
                Intrinsics.checkNotNullParameter(paymethodAdapter, "this$0");
                Intrinsics.checkNotNullParameter(paymethodItem, "$paymethod");

                String id2 = paymethodItem.getId();
                Intrinsics.checkNotNull(id2);
                paymethodAdapter.selectPaymethod(id2);
                return;
            default:
                Intrinsics.checkNotNullParameter(paymethodAdapter, "this$0");
                Intrinsics.checkNotNullParameter(paymethodItem, "$paymethod");

                String id3 = paymethodItem.getId();
                Intrinsics.checkNotNull(id3);
                paymethodAdapter.selectPaymethod(id3);
                return;
        }
    }
}
