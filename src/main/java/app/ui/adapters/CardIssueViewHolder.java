/*
 * Looks up the views of one card tile once, when the holder is built, so CardIssueAdapter can
 * restyle them on each bind. Each lookup fails at construction, through a Kotlin null check, if
 * the layout lacks the id.
 */
package app.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

import ru.cyvezo.transport.R;

public final class CardIssueViewHolder extends RecyclerView.ViewHolder {
    public final CardView cardView;
    public final TextView titleView;
    /**
     * Receives either a drawable resource or decoded bitmap artwork from the adapter.
     */
    public final ImageView ornamentView;
    /**
     * Made invisible by the adapter when bitmap artwork fills the ornament, and made visible again
     * at the start of every bind.
     */
    public final ImageView imageView;

    public CardIssueViewHolder(View view) {
        super(view);

        View fV = view.findViewById(R.id.VCard);
        Intrinsics.checkNotNullExpressionValue(fV, "findViewById(...)");
        this.cardView = (CardView) fV;

        View fV2 = view.findViewById(R.id.VCardBody);
        Intrinsics.checkNotNullExpressionValue(fV2, "findViewById(...)");
        CardView cardView2 = (CardView) fV2;

        View fV3 = view.findViewById(R.id.VCardTitle);
        Intrinsics.checkNotNullExpressionValue(fV3, "findViewById(...)");
        this.titleView = (TextView) fV3;

        View fV4 = view.findViewById(R.id.VCardOrnament);
        Intrinsics.checkNotNullExpressionValue(fV4, "findViewById(...)");
        this.ornamentView = (ImageView) fV4;

        View fV5 = view.findViewById(R.id.VCardImage);
        Intrinsics.checkNotNullExpressionValue(fV5, "findViewById(...)");
        this.imageView = (ImageView) fV5;

    }

}
