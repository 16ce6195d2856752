package app.ui.adapters;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;

import ru.cyvezo.transport.api.models.card.CardCheckResult;

/**
 * Click handler for the add and pay buttons of a balance row. It passes the sector of that row's
 * card state to the matching adapter callback.
 */
public final class ActionClickListener implements View.OnClickListener {

    // 0 handles the add button, any other value the pay button
    public final int action;
    public final BalanceAdapter adapter;
    public final BalanceViewHolder holder;

    public ActionClickListener(BalanceAdapter balanceAdapter, BalanceViewHolder balanceViewHolder, int i) {
        this.action = i;
        this.adapter = balanceAdapter;
        this.holder = balanceViewHolder;
    }

    @Override
    public final void onClick(View view) {
        Function1 onOperationClick;
        switch (this.action) {
            case 0:
                BalanceAdapter balanceAdapter = this.adapter;
                BalanceViewHolder balanceViewHolder = this.holder;
                Function1 onAddClick = balanceAdapter.onAddClick;
                if (onAddClick != null && balanceViewHolder.getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION) {
                    // The item is looked up by the holder's position at click time. No header
                    // offset is applied here, and nothing happens while onAddClick is null or the
                    // row has no position.
                    onAddClick.invoke(((CardCheckResult) balanceAdapter.items.get(balanceViewHolder.getAbsoluteAdapterPosition())).getState().getSector());
                    return;
                }
                return;
            default:
                balanceAdapter = this.adapter;
                balanceViewHolder = this.holder;
                // Any action other than 0 goes to onOperationClick. If that callback is null the
                // click is ignored.
                onOperationClick = balanceAdapter.onOperationClick;
                if (onOperationClick != null && balanceViewHolder.getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION) {
                    onOperationClick.invoke(((CardCheckResult) balanceAdapter.items.get(balanceViewHolder.getAbsoluteAdapterPosition())).getState().getSector());
                    return;
                }
                return;
        }
    }
}
