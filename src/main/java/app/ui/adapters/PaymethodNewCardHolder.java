/*
 * Holds one row of the SelectionAdapter payment list, including a divider and a new-card text
 * view, and sends taps on the whole row to a click listener built from the value 12, the adapter
 * and this holder. Each view is looked up once in the constructor and stored in two fields.
 */
package app.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.a_2;

import ru.cyvezo.transport.R;

public final class PaymethodNewCardHolder extends RecyclerView.ViewHolder {
    public static final int $stable = 0;
    public final TextView number;
    public final TextView numberOnly;
    public final TextView expiryDate;
    public final ImageView icon;
    public final ImageView controlFlag;
    public final View divider;
    public final TextView newCard;
    /** The same views under the names SelectionAdapter binds. */
    public final View dividerView;
    public final ImageView checkView;
    public final View newCardView;
    public final ImageView logoView;
    public final TextView numberView;
    public final TextView expiryView;
    public final TextView numberOnlyView;

    public PaymethodNewCardHolder(final SelectionAdapter adapter, final View view) {
        super(view);
        final View viewById = view.findViewById(R.id.paymethodNumber);
        this.number = (TextView) viewById;
        final View viewById2 = view.findViewById(R.id.paymethodNumberOnly);
        this.numberOnly = (TextView)viewById2;
        final View viewById3 = view.findViewById(R.id.paymethodExpdate);
        this.expiryDate = (TextView)viewById3;
        final View viewById4 = view.findViewById(R.id.paymethodIcon);
        this.icon = (ImageView)viewById4;
        final View viewById5 = view.findViewById(R.id.controlFlag);
        this.controlFlag = (ImageView)viewById5;
        final View viewById6 = view.findViewById(R.id.paymethodDivider);
        this.divider = viewById6;
        final View viewById7 = view.findViewById(R.id.paymethodNewCard);
        this.newCard = (TextView)viewById7;
        // Each alias refers to the same object as its counterpart, so a change of text or
        // visibility made through either name affects the one view.
        this.dividerView = this.divider;
        this.checkView = this.controlFlag;
        this.newCardView = this.newCard;
        this.logoView = this.icon;
        this.numberView = this.number;
        this.expiryView = this.expiryDate;
        this.numberOnlyView = this.numberOnly;
        // The listener is set on the root view, so a tap anywhere in the row reaches it;
        // PinnedNewsViewHolder uses the same listener class with 13.
        view.setOnClickListener(new a_2(12, adapter, this));
    }
}
