/*
 * Holds the views of a balance row and sets them up once, when the holder is created, from the
 * adapter's state at that moment. The add and pay texts get click listeners with actions 0 and 1,
 * which look up the row's item when tapped. The warning card is then filled either from the
 * virtual card's expiry status or with the plain card balance warning, so a later change in that
 * adapter state only shows in newly created holders.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import app.common2.DateFormats;
import app.common2.SettingsStore2;

import ru.cyvezo.transport.R;
import ru.cyvezo.transport.virtualcard.VirtualCardExpDateStatus;

public final class BalanceViewHolder extends RecyclerView.ViewHolder {
    public final TextView balanceTitle;
    public final TextView balanceText;
    public final TextView createWarning;
    public final CardView warningCard;

    public final TextView addButton;
    public final TextView payButton;

    public BalanceViewHolder(BalanceAdapter balanceAdapter, View view) {
        super(view);

        View findViewById = view.findViewById(R.id.balanceTitle);
        this.balanceTitle = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.balanceText);
        this.balanceText = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.createOperationWarning);
        this.createWarning = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.warningBody);
        this.warningCard = (CardView) findViewById4;
        // This text view is kept only as a local: it is filled below and not stored in a field.
        View findViewById5 = view.findViewById(R.id.balanceWarningText);
        TextView textView = (TextView) findViewById5;
        View findViewById6 = view.findViewById(R.id.addText);
        this.addButton = (TextView) findViewById6;
        View findViewById7 = view.findViewById(R.id.payText);
        this.payButton = (TextView) findViewById7;
        this.addButton.setOnClickListener(new ActionClickListener(balanceAdapter, this, 0));
        this.payButton.setOnClickListener(new ActionClickListener(balanceAdapter, this, 1));
        // The virtual card branch always returns, so the plain balance warning below is only set
        // for other cards.
        if (balanceAdapter.isVirtualCard) {
            String string;
            VirtualCardExpDateStatus virtualCardExpDateStatus = VirtualCardExpDateStatus.EXPIRED;
            String virtualCardExpDate = balanceAdapter.virtualCardExpDate;
            VirtualCardExpDateStatus virtualCardExpDateStatus2 = balanceAdapter.virtualCardExpDateStatus;
            Context context = balanceAdapter.context;
            if (virtualCardExpDateStatus2 == virtualCardExpDateStatus) {
                try {
                    string = context.getResources().getString(R.string.virtualCardWarningExpired);

                    // The expiry date is reformatted from the server's full format to the app's
                    // day format and inserted into the expired warning text as its single
                    // argument.
                    String format = String.format(string, Arrays.copyOf(new Object[]{SettingsStore2.reformatDate(virtualCardExpDate, DateFormats.getServerFull(), DateFormats.getAppUpToDay())}, 1));
                    string = format;
                    textView.setText(string);
                    this.warningCard.setVisibility(0);
                    return;
                } catch (Exception unused) {
                    this.warningCard.setVisibility(8);
                    return;
                }
            } else if (virtualCardExpDateStatus2 == VirtualCardExpDateStatus.LIMITED) {
                try {
                    string = String.format(context.getResources().getString(R.string.virtualCardWarningExpire), Arrays.copyOf(new Object[]{SettingsStore2.reformatDate(virtualCardExpDate, DateFormats.getServerFull(), DateFormats.getAppUpToDay())}, 1));
                    textView.setText(string);
                    this.warningCard.setVisibility(0);
                    return;
                } catch (Exception unused2) {
                    this.warningCard.setVisibility(8);
                    return;
                }
            } else {
                this.warningCard.setVisibility(8);
                return;
            }
        }
        textView.setText(balanceAdapter.context.getResources().getString(R.string.cardBalanceWarning));
        // The balance warning is hidden (GONE) when the adapter offers the convert action and
        // shown (VISIBLE) otherwise.
        this.warningCard.setVisibility(balanceAdapter.showConvertAction ? 8 : 0);
    }
}
