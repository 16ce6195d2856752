/*
 * Holds the views of one item for VirtualCardHomeAdapter and wires its clicks when the holder is
 * built. A tap on the main card runs an a_2 listener given 19, the owner and this holder. A tap on
 * the add tile runs a ScreenClickListener given the owner and 5. bindExpiry fills the expiry line,
 * blanking it for a fixed set of placeholder values.
 */
package app.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

import app.common2.DateFormats;
import app.common2.SettingsStore2;
import app.ui.ScreenClickListener;
import com.google.android.material.snackbar.a_2;
import ru.cyvezo.transport.R;

public final class VirtualCardViewHolder extends RecyclerView.ViewHolder {
    public final CardView addCard;
    public final View bannerView;
    public final ImageView logoView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final CardView mainCard;
    public final CardView secondaryCard;
    public final TextView expiryView;
    public final View blockedFrameView;
    public final ImageView ornamentView;
    public final VirtualCardHomeAdapter owner;

    public VirtualCardViewHolder(VirtualCardHomeAdapter owner, View view) {
        super(view);
        this.owner = owner;

        View fV = view.findViewById(R.id.VCardTitle);
        Intrinsics.checkNotNullExpressionValue(fV, "findViewById(...)");
        this.titleView = (TextView) fV;

        View fV2 = view.findViewById(R.id.VCardSubtitle);
        Intrinsics.checkNotNullExpressionValue(fV2, "findViewById(...)");
        this.subtitleView = (TextView) fV2;

        View fV3 = view.findViewById(R.id.VCard);
        Intrinsics.checkNotNullExpressionValue(fV3, "findViewById(...)");
        CardView cardView = (CardView) fV3;
        this.mainCard = cardView;

        // Found by the same VCard id as mainCard, so both fields refer to one CardView.
        View fV4 = view.findViewById(R.id.VCard);
        Intrinsics.checkNotNullExpressionValue(fV4, "findViewById(...)");
        this.secondaryCard = (CardView) fV4;

        View fV5 = view.findViewById(R.id.addVCard);
        Intrinsics.checkNotNullExpressionValue(fV5, "findViewById(...)");
        CardView addCard2 = (CardView) fV5;
        this.addCard = addCard2;

        View fV6 = view.findViewById(R.id.bannerAdd);
        Intrinsics.checkNotNullExpressionValue(fV6, "findViewById(...)");
        this.bannerView = fV6;

        View fV7 = view.findViewById(R.id.VCardLogo);
        Intrinsics.checkNotNullExpressionValue(fV7, "findViewById(...)");
        this.logoView = (ImageView) fV7;

        View fV8 = view.findViewById(R.id.VCardExpiry);
        Intrinsics.checkNotNullExpressionValue(fV8, "findViewById(...)");
        this.expiryView = (TextView) fV8;

        View fV9 = view.findViewById(R.id.blockedFrame);
        Intrinsics.checkNotNullExpressionValue(fV9, "findViewById(...)");
        this.blockedFrameView = fV9;

        View fV10 = view.findViewById(R.id.ornament);
        Intrinsics.checkNotNullExpressionValue(fV10, "findViewById(...)");
        this.ornamentView = (ImageView) fV10;

        // Set once per holder, not per bind, so these listeners stay with the holder each time it
        // is bound to a different item.
        cardView.setOnClickListener(new a_2(19, owner, this));
        addCard2.setOnClickListener(new ScreenClickListener(owner, 5));
    }

    public final CardView getAddCard() {
        return this.addCard;
    }

    public final View getBannerView() {
        return this.bannerView;
    }

    public final CardView getMainCard() {
        return this.mainCard;
    }

    public final CardView getSecondaryCard() {
        return this.secondaryCard;
    }

    public final TextView getExpiryView() {
        return this.expiryView;
    }

    public final ImageView getLogoView() {
        return this.logoView;
    }

    public final ImageView getOrnamentView() {
        return this.ornamentView;
    }

    public final TextView getSubtitleView() {
        return this.subtitleView;
    }

    public final TextView getTitleView() {
        return this.titleView;
    }

    /**
     * Blank text for null, empty, "0", "19700101000000" and "00000000000000". Any other value gets
     * the expiry label followed by the date.
     */
    public final void bindExpiry(String expDate) {
        TextView expiryView2 = this.expiryView;
        try {
            if (expDate == null || expDate.length() == 0 || Intrinsics.areEqual(expDate, "0") || Intrinsics.areEqual(expDate, "19700101000000") || Intrinsics.areEqual(expDate, "00000000000000")) {
                expiryView2.setText("");
                return;
            }
            // The date is converted from the server's full format to the app's day format; the
            // label string comes from the owner adapter's context.
            expiryView2.setText(this.owner.context.getString(R.string.virtCardBodyExpiryUntil) + " " + SettingsStore2.reformatDate(expDate, DateFormats.getServerFull(), DateFormats.getAppUpToDay()));
        } catch (Exception exc) {
            // Any exception leaves a single space instead of the previous item's expiry; the blank
            // case above uses an empty string.
            expiryView2.setText(" ");
        }
    }
}
