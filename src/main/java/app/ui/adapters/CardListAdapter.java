/*
 * Shows one RecyclerView list in one of two fixed modes chosen at construction: mode 0 binds
 * CardWidgetItem entries as rows with a number, a description and a coloured dot, and any other
 * mode binds CardSectorItem entries as rows with a name and a sector icon. onCreateViewHolder
 * inflates the matching layout and fills the public view fields of WidgetCardViewHolder or
 * SectorViewHolder, and onBindViewHolder then reads those fields. In both modes, taps on the row's
 * clicker view go to ServiceClickListener, which is given the row position and this adapter.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common2.SettingsStore2;

import kotlin.jvm.functions.Function1;

import app.common.CommonUtils;

import kotlin.text.StringsKt;

import widget.CardWidgetItem;

import java.util.List;

import ru.cyvezo.transport.R;
import ru.cyvezo.transport.api.models.card.CardSectorItem;
import ru.cyvezo.transport.virtualcard.CardProfile;

/**
 * Lists widget cards (view type 0) or card sectors (view type 1).
 */
public final class CardListAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * The element type must match viewType, CardWidgetItem for 0 and CardSectorItem otherwise,
     * because binding casts each element to that type.
     */
    public final List items;
    public Function1 onItemClickListener;
    /**
     * Fixed mode for the whole adapter; this field, not the viewType argument that RecyclerView
     * passes, picks both the layout and the binding.
     */
    public final int viewType;

    public CardListAdapter(final Context context, final List items, final int viewType) {
        this.viewType = viewType;
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        switch (this.viewType) {
            case 0: {
                final View inflateView = CommonUtils.inflateView(parent, "parent", R.layout.widget_card_item, parent, false);
                // The holder's view fields start empty and are filled here, so a holder made
                // anywhere else must have them set before it is bound.
                final WidgetCardViewHolder cardViewHolder = new WidgetCardViewHolder(inflateView);
                final View viewById = inflateView.findViewById(R.id.cardNumber);
                cardViewHolder.cardNumber = (TextView) viewById;
                final View viewById2 = inflateView.findViewById(R.id.cardDescription);
                cardViewHolder.cardDescription = (TextView) viewById2;
                final View viewById3 = inflateView.findViewById(R.id.colorIcon);
                cardViewHolder.colorIcon = (ImageView) viewById3;
                final View viewById4 = inflateView.findViewById(R.id.itemDivider);
                cardViewHolder.itemDivider = viewById4;
                final View viewById5 = inflateView.findViewById(R.id.clicker);
                cardViewHolder.clicker = viewById5;
                return cardViewHolder;
            }
            default: {
                final View inflateView = CommonUtils.inflateView(parent, "parent", R.layout.widget_sector_item, parent, false);
                final SectorViewHolder sectorViewHolder = new SectorViewHolder(inflateView);
                final View viewById = inflateView.findViewById(R.id.sectorName);
                sectorViewHolder.sectorName = (TextView) viewById;
                final View viewById2 = inflateView.findViewById(R.id.colorIcon);
                sectorViewHolder.sectorIcon = (ImageView) viewById2;
                final View viewById3 = inflateView.findViewById(R.id.itemDivider);
                sectorViewHolder.itemDivider = viewById3;
                final View viewById4 = inflateView.findViewById(R.id.clicker);
                sectorViewHolder.clicker = viewById4;
                return sectorViewHolder;
            }
        }
    }

    @Override
    public int getItemCount() {
        switch (this.viewType) {
            case 0:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        switch (this.viewType) {
            case 0: {
                final WidgetCardViewHolder cardViewHolder = (WidgetCardViewHolder)holder;
                final TextView cardDescription = cardViewHolder.cardDescription;
                final TextView cardNumber = cardViewHolder.cardNumber;
                // Made visible before the try block, so the number and the dot stay visible even
                // when a later step throws.
                cardNumber.setVisibility(0);
                final ImageView colorIcon = cardViewHolder.colorIcon;
                colorIcon.setVisibility(0);
                // Any exception in the rest of the card binding is caught and ignored, and
                // whatever was set before it stays on the row.
                try {
                    // The listener receives the position with mode 2; the sector branch passes 3
                    // to the same listener class.
                    cardViewHolder.clicker.setOnClickListener((View.OnClickListener)new ServiceClickListener(position, 2, this));
                    String s;
                    // Fallback title: the card profile's name when it is non-empty, otherwise the
                    // appBarTitleVirtualCard string, which is also used if reading the profile
                    // throws.
                    try {
                        final CardProfile profile = ((CardWidgetItem)this.items.get(position)).profile;
                        s = null;
                        final String name = profile != null ? profile.getName() : null;
                        if (name != null && name.length() != 0) {
                            final CardProfile profile2 = ((CardWidgetItem)this.items.get(position)).profile;
                            if (profile2 != null) {
                                s = profile2.getName();
                            }
                        }
                        else {
                            s = this.context.getString(R.string.appBarTitleVirtualCard);
                        }
                    }
                    catch (Exception ex) {
                        s = this.context.getString(R.string.appBarTitleVirtualCard);
                    }
                    // The card number is passed through SettingsStore2.abbreviate with false
                    // before it is shown.
                    cardNumber.setText((CharSequence)SettingsStore2.abbreviate(((CardWidgetItem)this.items.get(position)).number, false));
                    final String description = ((CardWidgetItem)this.items.get(position)).description;
                    // A non-empty item description takes priority; a null or empty one shows the
                    // fallback title from above, so description "" with profile name "Work" shows
                    // "Work".
                    if (description == null || description.length() == 0) {
                        cardDescription.setText((CharSequence)s);
                    }
                    else {
                        cardDescription.setText((CharSequence)((CardWidgetItem)this.items.get(position)).description);
                    }
                    cardDescription.setVisibility(0);
                    cardNumber.setVisibility(0);
                    final String colorString = ((CardWidgetItem)this.items.get(position)).color;
                    String s3;
                    // Colours are accepted with or without a leading '#': "ff8800" becomes
                    // "#ff8800" and "#ff8800" is kept as is. Color.parseColor throws on text it
                    // cannot read, which ends this row's binding in the outer catch.
                    if (!StringsKt.startsWith(colorString, "#", false)) {
                        s3 = "#".concat(colorString);
                    }
                    else {
                        s3 = colorString;
                    }
                    final int color = Color.parseColor(s3);
                    final ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
                    shapeDrawable.setIntrinsicHeight(1);
                    shapeDrawable.setIntrinsicWidth(1);
                    shapeDrawable.getPaint().setColor(color);
                    colorIcon.setImageDrawable(shapeDrawable);
                    // On the last row the divider is set INVISIBLE (4) rather than GONE, so the
                    // row keeps its height; with 3 items, only position 2 hides it.
                    cardViewHolder.itemDivider.setVisibility((position == this.items.size() - 1) ? 4 : 0);
                }
                catch (Exception ex2) {}
                return;
            }
            default: {
                final SectorViewHolder sectorViewHolder = (SectorViewHolder)holder;
                final ImageView sectorIcon = sectorViewHolder.sectorIcon;
                // As in card mode, an exception here is caught and ignored, leaving the row partly
                // bound.
                try {
                    sectorViewHolder.clicker.setOnClickListener((View.OnClickListener)new ServiceClickListener(position, 3, this));
                    sectorViewHolder.sectorName.setText(((CardSectorItem)this.items.get(position)).getName());
                    try {
                        // Looks up a drawable named ic_widget_sector_ followed by the sector
                        // value, so sector 5 gives ic_widget_sector_5. getIdentifier returns 0
                        // when no such resource exists, and the exception thrown for that case
                        // routes it to ic_widget_sector_def.
                        final int identifier = this.context.getResources()
                                .getIdentifier("ic_widget_sector_" + ((CardSectorItem)this.items.get(position)).getSector(),
                                "drawable", this.context.getPackageName());
                        if (identifier == 0) {
                            throw new Exception();
                        }
                        sectorIcon.setImageResource(identifier);
                    }
                    catch (Exception ex) {
                        sectorIcon.setImageResource(R.drawable.ic_widget_sector_def);
                    }
                    // As with card rows, the last row keeps its divider space but hides the line.
                    sectorViewHolder.itemDivider.setVisibility((position == this.items.size() - 1) ? 4 : 0);
                }
                catch (Exception ex2) {}
                return;
            }
        }
    }
}
