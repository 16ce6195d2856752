/*
 * Binds CardProfile items to card tiles in a RecyclerView. onCreateViewHolder inflates each tile
 * and remembers the first tile's background colour. onBindViewHolder resets the recycled tile,
 * sets its title, then looks up the profile's colour id in colorCache to style it. Artwork of
 * three or six hex digits sets the card background; any other non-empty artwork goes through
 * Base64Codec into a bitmap for the ornament image. Each failure falls back to the colour's
 * default hex or to the generic artwork. colorCache starts empty and this class never fills it, so
 * until something else fills it every tile shows the generic artwork.
 */
package app.ui.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

import app.common.CommonUtils;
import app.common2.Base64Codec;
import app.common2.DeviceUtils;
import kotlin.jvm.functions.Function1;
import app.host.session.DimensionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import ru.cyvezo.transport.R;
import ru.cyvezo.transport.api.models.card.CardProfileColor;
import ru.cyvezo.transport.virtualcard.CardColor;
import ru.cyvezo.transport.virtualcard.CardProfile;

public final class CardIssueAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * cards and displayedCards point to the same list after construction; only displayedCards is
     * counted and bound.
     */
    public final List cards;
    public List displayedCards;
    /**
     * Keyed by Integer colour id. A profile without a colour looks up the null key, and any miss
     * leaves the generic artwork.
     */
    public HashMap colorCache;
    public Function1 onItemClick;
    /**
     * Background of the first tile created, reapplied on every bind so that a tile recoloured for
     * an earlier row starts again from the layout default.
     */
    private ColorStateList defaultCardBackground;

    public CardIssueAdapter(Context context2, List list) {

        this.context = context2;
        this.cards = list;
        this.displayedCards = list;
        this.colorCache = new HashMap();

    }

    @Override
    public final int getItemCount() {
        return this.displayedCards.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {

        CardIssueViewHolder cardIssueViewHolder = (CardIssueViewHolder) holder;
        Intrinsics.checkNotNullParameter(cardIssueViewHolder, "holder");
        ImageView ornamentView = cardIssueViewHolder.ornamentView;
        // Reset before any early return, because a recycled holder may still show the previous
        // row's artwork, background and hidden image.
        ornamentView.setImageResource(R.drawable.img_adv_card);
        // 0 is VISIBLE, undoing the INVISIBLE set when bitmap artwork was shown for an earlier
        // row.
        cardIssueViewHolder.imageView.setVisibility(0);
        // Still null until the first holder has been created.
        if (this.defaultCardBackground != null) {
            cardIssueViewHolder.cardView.setCardBackgroundColor(this.defaultCardBackground);
        }
        CardProfile cardProfile = (CardProfile) this.displayedCards.get(i);
        String name = cardProfile.getName();
        Context context2 = this.context;
        // A null name and an empty name both fall back to the same string; the null test has to
        // run first, because length() on null would throw.
        if (name == null) {
            name = context2.getString(R.string.virtCardIssueDialogCardTitle);
            Intrinsics.checkNotNullExpressionValue(name, "getString(...)");
        }
        if (name.length() == 0) {
            name = context2.getString(R.string.virtCardIssueDialogCardTitle);
            Intrinsics.checkNotNullExpressionValue(name, "getString(...)");
        }
        cardIssueViewHolder.titleView.setText(name);

        CardColor cardColor;
        try {
            CardProfile profile = (CardProfile) this.displayedCards.get(i);
            HashMap hashMap = this.colorCache;
            CardProfileColor color = profile.getColor();
            // A profile with no colour turns into a null key here.
            cardColor = (CardColor) hashMap.get(color != null ? Integer.valueOf(color.getId()) : null);
            Intrinsics.checkNotNullParameter("position " + i + " | color " + cardColor, "msg");
            if (cardColor == null) {
                ornamentView.setImageResource(R.drawable.img_adv_card);
                return;
            }
        } catch (Exception e5) {
            ornamentView.setImageResource(R.drawable.img_adv_card);
            return;
        }
        try {
            // Artwork holds either a hex colour or encoded image data
            String artwork = cardColor.getArtwork();
            CardView cardView = cardIssueViewHolder.cardView;
            // Null or empty artwork skips to the default colour below.
            if (artwork != null && artwork.length() != 0) {

                // Matches exactly three or six hex digits, e.g. 'F0A' or '1E88E5'.
                Pattern compile = Pattern.compile("^(?:[0-9a-fA-F]{3}){1,2}$");
                Intrinsics.checkNotNullExpressionValue(compile, "compile(...)");
                if (compile.matcher(artwork).matches()) {
                    try {
                        // Color.parseColor accepts six or eight hex digits, so a three-digit match
                        // such as 'F0A' throws and lands in the catch below.
                        cardView.setCardBackgroundColor(Color.parseColor("#" + cardColor.getArtwork()));
                        ornamentView.setImageResource(R.drawable.img_card_ornament);
                        return;
                    } catch (Exception e) {
                        // If the default hex also fails to parse, the exception reaches the outer
                        // catch, which puts the generic artwork back.
                        cardView.setCardBackgroundColor(Color.parseColor("#" + cardColor.getDefault()));
                        ornamentView.setImageResource(R.drawable.img_card_ornament);
                        return;
                    }
                } else {

                    byte[] bytes = Base64Codec.decode(cardColor.getArtwork());
                    // Empty decoded bytes fall back to the default colour and keep the ornament
                    // image set at reset.
                    if (bytes.length != 0) {

                        try {
                            Bitmap decodeByteArray = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                            Resources resources = context2.getResources();
                            // decodeByteArray returns null for bytes that are not an image; this
                            // check then throws, and the catch applies the default colour.
                            Intrinsics.checkNotNull(decodeByteArray);
                            Bitmap roundCorners = DeviceUtils.roundCorners(decodeByteArray, DimensionUtils.dpToPx(0));
                            ornamentView.setImageDrawable(new BitmapDrawable(resources, roundCorners));
                            // 4 is INVISIBLE, which keeps the view's layout space; the next bind
                            // makes it visible again.
                            cardIssueViewHolder.imageView.setVisibility(4);
                            return;
                        } catch (Exception e2) {
                            cardView.setCardBackgroundColor(Color.parseColor("#" + cardColor.getDefault()));
                            return;
                        }
                    } else {
                        cardView.setCardBackgroundColor(Color.parseColor("#" + cardColor.getDefault()));
                        return;
                    }
                }
            }
            // Reached only when the artwork is null or empty.
            cardView.setCardBackgroundColor(Color.parseColor("#" + cardColor.getDefault()));
            ornamentView.setImageResource(R.drawable.img_card_ornament);

        } catch (Exception e3) {
            try {
                ornamentView.setImageResource(R.drawable.img_adv_card);
            } catch (Exception e4) {
                ornamentView.setImageResource(R.drawable.img_adv_card);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflateView = CommonUtils.inflateView(viewGroup, "parent", R.layout.virtual_card_issue_item, viewGroup, false);
        Intrinsics.checkNotNull(inflateView);
        CardIssueViewHolder cardIssueViewHolder = new CardIssueViewHolder(inflateView);
        // Only the first tile's colour is kept, and it is reused for every tile.
        if (this.defaultCardBackground == null) {
            this.defaultCardBackground = cardIssueViewHolder.cardView.getCardBackgroundColor();
        }
        return cardIssueViewHolder;
    }
}
