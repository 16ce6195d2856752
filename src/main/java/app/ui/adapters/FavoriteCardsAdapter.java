/*
 * Shows the user's favorite cards as editable rows and answers a swipe-and-drag helper through
 * SwipeStateProvider. setPendingPosition passes the card at an index to onEdit, and setSwipeState
 * passes it to onRemove; both rebind every row first. Dragging calls onItemMoved, which swaps
 * cards in the list and reports the new order as card numbers through onOrderChanged. Callers fill
 * cards and the three callbacks after construction, and a callback left null is skipped.
 */
package app.ui.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.common.CommonUtils;
import app.common2.DeviceUtils;
import app.common2.SettingsStore2;
import app.core.AppCore;
import app.host.session.DimensionUtils;
import app.ui.swipe.SwipeStateProvider;
import app.ui.swipe.ViewHolderBinder;
import app.ui2.TagLogClickListener;
import app.ui2.TouchAnimationListener;
import kotlin.collections.EmptyList;
import com.google.android.material.snackbar.a_2;
import kotlin.jvm.functions.Function1;
import androidx.core.content.ContextCompat;
import kotlin.text.StringsKt;
import ru.cyvezo.transport.R;
import ru.cyvezo.transport.api.models.favorite.FavoriteCardItem;

public final class FavoriteCardsAdapter extends RecyclerView.Adapter implements SwipeStateProvider {
    public final ViewHolderBinder dragStartListener;
    /**
     * Indexed by adapter position; every entry must be a FavoriteCardItem, because binding and
     * onItemMoved cast without checks.
     */
    public List cards;
    /** A row swiped to the right (the edit side) or tapped. */
    public Function1 onEdit;
    /** A row swiped to the left (the delete side). */
    public Function1 onRemove;
    /**
     * The size reported through getIconSize: 30 converted to pixels once, at construction.
     */
    public final int iconWidth;
    /**
     * Receives the list of card numbers, in the new order, after each drag step.
     */
    public Function1 onOrderChanged;

    public FavoriteCardsAdapter(ViewHolderBinder dragStartListener) {
        this.dragStartListener = dragStartListener;
        this.cards = new ArrayList();
        this.iconWidth = DimensionUtils.toPx(30);
    }

    @Override
    public void reset() {
    }

    @Override
    public List getLockedPositions() {
        // The only entry, -1, is not a valid adapter position, so it names no real row.
        return kotlin.collections.CollectionsKt.listOf(-1);
    }

    @Override
    public boolean isSwipeBlocked(Integer num) {
        // True once there are two or more cards; with zero or one card the swipe is not reported
        // as blocked.
        return this.cards.size() > 1;
    }

    @Override
    public void setPendingPosition(int i) {
        // notifyDataSetChanged rebinds every row before the callback runs; get throws
        // IndexOutOfBoundsException for an index outside cards.
        notifyDataSetChanged();
        Function1 callback2 = this.onEdit;
        if (callback2 != null) {
            callback2.invoke(this.cards.get(i));
        }
    }

    @Override
    public int getIconSize() {
        return this.iconWidth;
    }

    @Override
    public List getEnabledPositions() {
        // No position is listed as specially enabled.
        return EmptyList.INSTANCE;
    }

    @Override
    public boolean isLeftSwipeEnabled() {
        return true;
    }

    @Override
    public int getItemCount() {
        return this.cards.size();
    }

    @Override
    public void setSwipeState(int i) {
        // The card is not removed from cards here; the list changes only if the code behind
        // onRemove changes it.
        notifyDataSetChanged();
        Function1 callback2 = this.onRemove;
        if (callback2 != null) {
            callback2.invoke(this.cards.get(i));
        }
    }

    @Override
    public boolean onItemMoved(int i, int i2) {
        // The two entries trade places, and notifyItemMoved animates the same step; for example,
        // moving 1 to 2 turns [A, B, C] into [A, C, B].
        Collections.swap(this.cards, i, i2);
        notifyItemMoved(i, i2);
        // Report the new card order as a list of card numbers
        try {
            // Numbers are gathered in the new list order. An exception from a card or from the
            // callback is swallowed, and the move is still reported as handled.
            ArrayList arrayList = new ArrayList();
            for (FavoriteCardItem favoriteCardItem : (List<FavoriteCardItem>) this.cards) {
                arrayList.add(favoriteCardItem.getNumber());
            }
            Function1 callback2 = this.onOrderChanged;
            if (callback2 != null) {
                callback2.invoke(arrayList);
            }
        } catch (Exception unused) {
        }
        return true;
    }

    @Override
    public List getEditablePositions() {
        return kotlin.collections.CollectionsKt.listOf(-1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        FavoriteCardItem favoriteCardItem = (FavoriteCardItem) this.cards.get(i);
        PaymethodHolder paymethodHolder = (PaymethodHolder) holder;
        // Both number views get the same abbreviated number; whether the card has a name decides
        // which of the two is visible.
        paymethodHolder.number.setText(SettingsStore2.abbreviate(favoriteCardItem.getNumber(), false));
        paymethodHolder.numberOnly.setText(SettingsStore2.abbreviate(favoriteCardItem.getNumber(), false));
        // A null or empty name shows only numberOnly; number and expiryDate become INVISIBLE (4),
        // so they keep their space.
        if (favoriteCardItem.getName() == null || favoriteCardItem.getName().length() == 0) {
            paymethodHolder.numberOnly.setVisibility(0);
            paymethodHolder.expiryDate.setVisibility(4);
            paymethodHolder.number.setVisibility(4);
        } else {
            String str = "";
            try {
                // Names longer than 20 characters are cut to their first 20, so a 25-character
                // name loses its last 5; expiryDate shows this name.
                str = favoriteCardItem.getName().length() > 20 ? StringsKt.take(favoriteCardItem.getName(), 20) : favoriteCardItem.getName();
            } catch (Exception unused) {
            }
            paymethodHolder.expiryDate.setText(str);
            // numberOnly becomes GONE (8) and takes no space, while the number and the name line
            // are shown.
            paymethodHolder.numberOnly.setVisibility(8);
            paymethodHolder.expiryDate.setVisibility(0);
            paymethodHolder.number.setVisibility(0);
        }
        // With a single card the control flag is hidden; isSwipeBlocked is also false in that
        // case.
        if (this.cards.size() <= 1) {
            paymethodHolder.controlFlag.setVisibility(4);
        } else {
            paymethodHolder.controlFlag.setAlpha(1.0f);
            paymethodHolder.controlFlag.setVisibility(0);
            // The icon and listeners are set on every bind because holders are recycled; the touch
            // listener is given this adapter and the holder.
            Drawable loadDrawable = ContextCompat.getDrawable(AppCore.getAppContext(), R.drawable.ic_trcard);
            paymethodHolder.controlFlag.setImageDrawable(loadDrawable);
            paymethodHolder.controlFlag.setOnTouchListener(new TouchAnimationListener(1, this, paymethodHolder));
            paymethodHolder.controlFlag.setOnClickListener(new TagLogClickListener(4));
        }
        // The oval icon is built by DeviceUtils from the card's color value.
        paymethodHolder.icon.setImageDrawable(DeviceUtils.createFavoriteOvalIcon(favoriteCardItem.getColor()));
        // A new listener is made on each bind, capturing this adapter and the card now bound at
        // this position.
        paymethodHolder.changeLayout.setOnClickListener(new a_2(6, this, favoriteCardItem));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // The row is inflated without being attached to parent; RecyclerView attaches it itself.
        View inflateView = CommonUtils.inflateView(parent, "parent", R.layout.favorite_card_edit_item, parent, false);
        PaymethodHolder paymethodHolder = new PaymethodHolder(inflateView);
        // Each view is looked up once here and cached on the holder, so binding needs no
        // findViewById.
        View findViewById = inflateView.findViewById(R.id.cardNumber);
        paymethodHolder.number = (TextView) findViewById;
        View findViewById2 = inflateView.findViewById(R.id.cardNumberOnly);
        paymethodHolder.numberOnly = (TextView) findViewById2;
        View findViewById3 = inflateView.findViewById(R.id.cardDescription);
        paymethodHolder.expiryDate = (TextView) findViewById3;
        View findViewById4 = inflateView.findViewById(R.id.colorIcon);
        paymethodHolder.icon = (ImageView) findViewById4;
        View findViewById5 = inflateView.findViewById(R.id.controlFlag);
        paymethodHolder.controlFlag = (ImageView) findViewById5;
        View findViewById6 = inflateView.findViewById(R.id.changeLayout);
        paymethodHolder.changeLayout = (FrameLayout) findViewById6;
        return paymethodHolder;
    }

    /** The card tap handler, under the name the shared click listener reads. */
    public final Function1 getOnItemClick() {
        return this.onEdit;
    }
}
