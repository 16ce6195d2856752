/*
 * Shows a card's rates as rows of CardOperationItem entries, each with a description and a price.
 * The first row also carries the header: the card number, an optional title and the name/number
 * block. There is no separate header item, so the row count equals the number of items and item 0
 * is both the header and the first rate. getOnItemClick returns the tap handler, which stays null
 * until set from outside.
 */
package app.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.functions.Function1;
import app.common.CommonUtils;
import app.common2.SettingsStore2;
import ru.cyvezo.transport.R;
import ru.cyvezo.transport.api.models.card.CardOperationItem;

public final class RateListAdapter extends RecyclerView.Adapter {
    public final List items;
    public final String cardNumber;
    public final String headerText;
    public Function1 listener;
    public final DecimalFormat amountFormat;

    public RateListAdapter(FragmentActivity activity, ArrayList items, String cardNumber, String title) {
        this.items = items;
        this.cardNumber = cardNumber;
        this.headerText = title;
        // Locale.US keeps a dot as the decimal separator; "#.##" drops trailing zeros.
        this.amountFormat = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CardViewHolder2 itemViewHolder = (CardViewHolder2) holder;
        final View actionButton = itemViewHolder.nameNumberLayout;
        final TextView nameView = itemViewHolder.nameView;
        final TextView numberView = itemViewHolder.numberView;
        // The header parts show only on position 0 and are hidden on every other position, because
        // recycled holders keep whatever visibility an earlier bind set.
        if (position <= 0) {
            actionButton.setVisibility(View.VISIBLE);
            numberView.setVisibility(View.VISIBLE);
            numberView.setText(SettingsStore2.abbreviate(this.cardNumber, false));
            String headerText = this.headerText;
            // A null or empty title hides the name view instead of showing a blank line.
            if (headerText == null || headerText.length() == 0) {
                nameView.setVisibility(View.GONE);
            } else {
                nameView.setVisibility(View.VISIBLE);
                nameView.setText(headerText);
            }
        } else {
            actionButton.setVisibility(View.GONE);
            numberView.setVisibility(View.GONE);
            nameView.setVisibility(View.GONE);
        }
        List itemList = this.items;
        itemViewHolder.rateView.setText(((CardOperationItem) itemList.get(position)).getDescription());
        // The price is the item's minimum divided by 100, e.g. 3500 gives "35 ₽" and 4250 gives
        // "42.5 ₽".
        itemViewHolder.priceView.setText(this.amountFormat.format(Float.valueOf(((CardOperationItem) itemList.get(position)).getMin() / 100.0f)) + " ₽");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Each rate row is inflated from rate_item and held by CardViewHolder2, which receives
        // this adapter.
        View view = CommonUtils.inflateView(viewGroup, "parent", R.layout.rate_item, viewGroup, false);

        return new CardViewHolder2(this, view);
    }


    /** The pay tap handler, under the name the shared click listener reads. */
    public final Function1 getOnItemClick() {
        return this.listener;
    }
}
