package app.ui.adapters;

import android.view.View;

import androidx.vectordrawable.graphics.drawable.g_2;

import ru.cyvezo.transport.api.models.paymethod.PaymethodItem;

/**
 * Click handler for a payment-method row. Every type value does the same thing: it selects the
 * method by its id, and the id must be non-null.
 */
public final class PaymethodClickListener implements View.OnClickListener {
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
                g_2.t(paymethodAdapter, "this$0");
                g_2.t(paymethodItem, "$paymethod");

                String id = paymethodItem.getId();
                g_2.q(id);
                paymethodAdapter.selectPaymethod(id);
                return;
            case 1:
                g_2.t(paymethodAdapter, "this$0");
                g_2.t(paymethodItem, "$paymethod");

                String id2 = paymethodItem.getId();
                g_2.q(id2);
                paymethodAdapter.selectPaymethod(id2);
                return;
            default:
                g_2.t(paymethodAdapter, "this$0");
                g_2.t(paymethodItem, "$paymethod");

                String id3 = paymethodItem.getId();
                g_2.q(id3);
                paymethodAdapter.selectPaymethod(id3);
                return;
        }
    }
}
