/*
 * Binds one card row of the virtual card edit list, using the adapter only for its context when
 * loading strings. The constructor looks up every child view. bindExpiry and bindExpiryWarning
 * then write the expiry line, color it by comparing the parsed date with the current time, and may
 * show the blocked overlay through setBlocked. bindExpiry takes a date in the server's full
 * format, while bindExpiryWarning takes one already in the app's day format and converts it back
 * before parsing.
 */
package app.ui.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

import app.common.CommonUtils;
import app.common2.DateFormats;
import app.common2.SettingsStore2;
import app.core.AppCore;
import androidx.core.content.ContextCompat;

import ru.cyvezo.transport.App;
import ru.cyvezo.transport.R;

public final class CardViewHolder extends RecyclerView.ViewHolder {

    public final TextView cardNumber;
    public final TextView cardNumberOnly;
    public final TextView cardDescription;
    public final ImageView colorIcon;
    public final ImageView controlFlag;
    public final TextView expiryText;
    public final FrameLayout changeLayout;
    public final View itemDivider;
    public final View typeDivider;
    public final View blockedFrame;
    public final View dummyHolder;
    public final VirtualCardEditAdapter adapter;

    public CardViewHolder(final VirtualCardEditAdapter virtualCardEditAdapter, final View itemView) {
        super(itemView);
        adapter = virtualCardEditAdapter;

        View findViewById = itemView.findViewById(R.id.cardNumber);
        this.cardNumber = (TextView) findViewById;
        View findViewById2 = itemView.findViewById(R.id.cardNumberOnly);
        this.cardNumberOnly = (TextView) findViewById2;
        View findViewById3 = itemView.findViewById(R.id.cardDescription);
        this.cardDescription = (TextView) findViewById3;
        View findViewById4 = itemView.findViewById(R.id.colorIcon);
        this.colorIcon = (ImageView) findViewById4;
        View findViewById5 = itemView.findViewById(R.id.controlFlag);
        this.controlFlag = (ImageView) findViewById5;
        View findViewById6 = itemView.findViewById(R.id.changeLayout);
        this.changeLayout = (FrameLayout) findViewById6;
        View findViewById7 = itemView.findViewById(R.id.itemDivider);
        this.itemDivider = findViewById7;
        View findViewById8 = itemView.findViewById(R.id.typeDivider);
        this.typeDivider = findViewById8;
        View findViewById9 = itemView.findViewById(R.id.cardExpiry);
        this.expiryText = (TextView) findViewById9;
        View findViewById10 = itemView.findViewById(R.id.blockedFrame);
        this.blockedFrame = findViewById10;
        View findViewById11 = itemView.findViewById(R.id.dummyHolder);
        this.dummyHolder = findViewById11;
    }

    /**
     * Toggles the blocked overlay between VISIBLE and GONE; the expiry binders in this class only
     * ever call it with true.
     */
    public final void setBlocked(boolean z) {
        if (z) {
            this.blockedFrame.setVisibility(0);
        } else {
            this.blockedFrame.setVisibility(8);
        }
    }

    /**
     * The flag decides whether an expired date also shows the blocked overlay.
     */
    public final void bindExpiry(String str, boolean z) {
        TextView textView;
        try {
            // Null, empty and the listed fixed strings all count as no date: the row shows the
            // second lifetime text and keeps its current color and visibility.
            if (str == null ||
                    str.length() == 0 ||
                    Intrinsics.areEqual(str, "0") ||
                    Intrinsics.areEqual(str, "19700101000000") ||
                    Intrinsics.areEqual(str, "00000000000000")) {
                TextView textView2 = this.expiryText;
                String string = this.adapter.context.getResources().getString(R.string.virtualCardRestoreListLifetimeText2);
                textView2.setText(string);
                return;
            }
            Resources resources = this.adapter.context.getResources();
            StringBuilder sb = new StringBuilder();
            String string2 = resources.getString(R.string.virtualCardRestoreListLifetimeText1);
            String format = String.format(string2, Arrays.copyOf(new Object[]{SettingsStore2.reformatDate(str, DateFormats.getServerFull(), DateFormats.getAppUpToDay())}, 1));
            sb.append(format);
            this.expiryText.setText(sb.toString());
            // The comparison is strict, so a date equal to the current millisecond already counts
            // as expired.
            long parseDateToMillis = SettingsStore2.parseDateToMillis(str);
            TextView textView3;
            if (System.currentTimeMillis() < parseDateToMillis) {
                textView3 = this.expiryText;
                AppCore appCore = App.lock;
                Context context = AppCore.getAppContext();
                textView3.setTextColor(ContextCompat.getColor(context, R.color.paymethodExpiryDateDefaultColor));
            } else {
                textView3 = this.expiryText;
                AppCore appCore2 = App.lock;
                Context context2 = AppCore.getAppContext();
                textView3.setTextColor(ContextCompat.getColor(context2, R.color.paymethodExpiryDateErrorColor));
                if (z) {
                    setBlocked(true);
                }
            }
            // Both branches colored the expiry text, so this makes that view visible.
            textView3.setVisibility(0);
        } catch (Exception unused) {
            this.expiryText.setText(" ");
            textView = this.expiryText;
            textView.setVisibility(8);
        }
    }

    /**
     * Unlike bindExpiry, this has no try block, so a date that cannot be converted throws to the
     * caller, and a past date always shows the blocked overlay.
     */
    public final void bindExpiryWarning(String str) {
        Resources resources = this.adapter.context.getResources();
        String string = resources.getString(R.string.virtualCardRestoreListLifetimeText1);
        // The date is inserted into the lifetime text exactly as given, without reformatting.
        String formatChecked = CommonUtils.formatChecked(new Object[]{str}, 1, string, "format(...)");
        this.expiryText.setText(formatChecked);
        // A null date is passed on as an empty string; the app-day text is converted back to the
        // server's full format, the same format bindExpiry hands to parseDateToMillis.
        long parseDateToMillis = SettingsStore2.parseDateToMillis(SettingsStore2.reformatDate(str != null ? str : "", DateFormats.getAppUpToDay(), DateFormats.getServerFull()));
        if (System.currentTimeMillis() < parseDateToMillis) {
            TextView textView = this.expiryText;
            AppCore appCore = App.lock;
            CommonUtils.setTextColorFromResource(R.color.paymethodExpiryDateDefaultColor, textView);
        } else {
            TextView textView2 = this.expiryText;
            AppCore appCore2 = App.lock;
            Context context2 = AppCore.getAppContext();
            textView2.setTextColor(ContextCompat.getColor(context2, R.color.paymethodExpiryDateErrorColor));
            setBlocked(true);
        }
        this.expiryText.setVisibility(0);
    }
}
