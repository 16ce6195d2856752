/*
 * Binds saved payment methods as rows that show a masked number in groups of four, an expiry date,
 * a card-type logo and a star on the chosen method. It also serves the app's swipe handling as a
 * SwipeStateProvider whose swipe hooks mostly do nothing. selectPaymethod stores the chosen id in
 * the regional settings and refreshes every row, and onBindViewHolder compares each item's id with
 * selectedId to decide the star and the row's click listeners. setSwipeState refreshes the list
 * and reports the item at the given position to onItemClickListener.
 */
package app.ui.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.EmptyList;

import app.common2.DateFormats;
import app.common2.RegionSettings;
import app.common2.SettingsStore2;

import androidx.core.content.ContextCompat;

import app.core.AppCore;

import kotlin.jvm.functions.Function1;

import app.common.CommonUtils;

import app.ui.swipe.SwipeStateProvider;

import kotlin.text.StringsKt;

import app.ui2.SettingsStore;
import app.ui2.TagLogClickListener;

import java.util.List;
import java.util.regex.Pattern;

import ru.cyvezo.transport.R;
import ru.cyvezo.transport.api.models.paymethod.PaymethodItem;
import ru.cyvezo.transport.utils.SettingsKeys;

public final class PaymethodAdapter extends RecyclerView.Adapter implements SwipeStateProvider {
    public int selectionLimit;
    public int selectionMode;
    /**
     * Id of the chosen method; it has no initial value here and must be non-null before binding,
     * because binding reads its length.
     */
    public String selectedId;
    /**
     * Holds PaymethodItem elements and must be assigned before RecyclerView asks for the item
     * count.
     */
    public List items;
    public Function1 onItemClickListener;

    @Override
    public void setPendingPosition(final int position) {
    }

    @Override
    public void reset() {
    }

    @Override
    public boolean isLeftSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isSwipeBlocked(final Integer position) {
        return false;
    }

    @Override
    public List getLockedPositions() {
        return kotlin.collections.CollectionsKt.listOf(this.selectionMode);
    }

    @Override
    public List getEnabledPositions() {
        return EmptyList.INSTANCE;
    }

    @Override
    public List getEditablePositions() {
        // -1 matches no row position, so no row is reported as editable.
        return kotlin.collections.CollectionsKt.listOf(-1);
    }

    @Override
    public int getIconSize() {
        return this.selectionLimit;
    }

    /**
     * Saves the id under the key "paymethod" in the current region's settings group, then redraws
     * all rows so the star moves to the new choice.
     */
    public final void selectPaymethod(final String paymethod) {
        SettingsStore.putString(SettingsKeys.INSTANCE.getRegionalSettingsGroupName(RegionSettings.regionGroup), "paymethod", paymethod);
        this.selectedId = paymethod;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View inflateView = CommonUtils.inflateView(parent, "parent", R.layout.paymethod_item, parent, false);
        final PaymethodViewHolder paymethodViewHolder = new PaymethodViewHolder(inflateView);
        final View viewById = inflateView.findViewById(R.id.paymethodNumber);
        paymethodViewHolder.titleView = (TextView) viewById;
        final View viewById2 = inflateView.findViewById(R.id.paymethodNumberOnly);
        paymethodViewHolder.subtitleView = (TextView) viewById2;
        final View viewById3 = inflateView.findViewById(R.id.paymethodExpdate);
        paymethodViewHolder.dateView = (TextView) viewById3;
        final View viewById4 = inflateView.findViewById(R.id.paymethodIcon);
        paymethodViewHolder.logoView = (ImageView) viewById4;
        final View viewById5 = inflateView.findViewById(R.id.controlFlag);
        paymethodViewHolder.ornamentView = (ImageView) viewById5;
        final View viewById6 = inflateView.findViewById(R.id.changeLayout);
        paymethodViewHolder.frameView = (FrameLayout) viewById6;
        return paymethodViewHolder;
    }

    @Override
    public boolean onItemMoved(final int fromPosition, final int toPosition) {
        return false;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final PaymethodViewHolder paymethodViewHolder = (PaymethodViewHolder)holder;
        final PaymethodItem paymethodItem = (PaymethodItem) this.items.get(position);
        // Each pass doubles every '*', so the mask grows in steps: "1234**5678" (10 chars) becomes
        // "1234****5678" (12) and then "1234********5678" (16), where it stops. An 8-character
        // name with one '*' goes 9, 11, 15, 23, so the length can pass 16, and a name with no '*'
        // is left unchanged.
        String name = ((PaymethodItem) this.items.get(position)).getName();
        // Widen the masked part until the number reaches 16 characters
        for (; name.length() < 16 && name.contains("*"); name = StringsKt.replace(name, "*", "**", false)) {
        }
        // Split the number into groups of four characters
        final Pattern compile = Pattern.compile("....");
        // Each run of four characters gets a trailing space, so "1234********5678" becomes "1234
        // **** **** 5678 ", ending in a space; a leftover tail shorter than four characters stays
        // as is.
        final String replaceAll = compile.matcher(name).replaceAll("$0 ");
        paymethodViewHolder.titleView.setText((CharSequence)replaceAll);
        final Pattern compile2 = Pattern.compile("....");
        final String replaceAll2 = compile2.matcher(name).replaceAll("$0 ");
        // The subtitle carries the same text; whether the title or the subtitle is shown depends
        // on whether the item has an expiry date.
        paymethodViewHolder.subtitleView.setText((CharSequence)replaceAll2);
        final String expdate = paymethodItem.getExpdate();
        // getExpdate must not return null here. A non-empty date is converted from the server's
        // month format to the app's expiry format and shown with the title (frame listener mode
        // 0). An empty date hides both the date and the title and shows the subtitle instead (mode
        // 1).
        if (expdate.length() > 0) {
            final String expdate2 = paymethodItem.getExpdate();
            final String reformatDate = SettingsStore2.reformatDate(expdate2, DateFormats.getServerUpToMonth(), DateFormats.getAppExpDate());
            final PaymethodViewHolder paymethodViewHolder2 = paymethodViewHolder;
            paymethodViewHolder.dateView.setText((CharSequence)reformatDate);
            paymethodViewHolder2.frameView.setOnClickListener((View.OnClickListener)new PaymethodClickListener(this, paymethodItem, 0));
            paymethodViewHolder2.dateView.setTextColor(ContextCompat.getColor(AppCore.getAppContext(), R.color.paymethodExpiryDateDefaultColor));
            paymethodViewHolder2.dateView.setVisibility(0);
            paymethodViewHolder2.titleView.setVisibility(0);
            paymethodViewHolder2.subtitleView.setVisibility(8);
        }
        else {
            paymethodViewHolder.dateView.setText((CharSequence)"");
            final PaymethodViewHolder paymethodViewHolder3 = paymethodViewHolder;
            paymethodViewHolder.dateView.setVisibility(4);
            paymethodViewHolder3.titleView.setVisibility(4);
            paymethodViewHolder3.subtitleView.setVisibility(0);
            paymethodViewHolder3.frameView.setOnClickListener((View.OnClickListener)new PaymethodClickListener(this, paymethodItem, 1));
        }
        // matchCardType gives a drawable resource id for the card's type based on its name, with 0
        // meaning no match. Both no match and a failed drawable lookup hide the logo as INVISIBLE,
        // so the row layout does not shift.
        final int matchCardType = AppCore.matchCardType(paymethodItem.getName());
        final PaymethodViewHolder paymethodViewHolder4 = paymethodViewHolder;
        if (matchCardType != 0) {
            try {
                paymethodViewHolder4.logoView.setVisibility(0);
                paymethodViewHolder4.logoView.setImageDrawable(ContextCompat.getDrawable(AppCore.getAppContext(), matchCardType));
            }
            catch (Exception ex) {
                paymethodViewHolder4.logoView.setVisibility(4);
            }
        }
        else {
            paymethodViewHolder4.logoView.setVisibility(4);
        }
        // A row counts as selected only when selectedId is non-empty and equals the item's id, so
        // an empty selectedId marks no row, even if some item has an empty id.
        if (this.selectedId.length() > 0 && Intrinsics.areEqual(paymethodItem.getId(), this.selectedId)) {
            paymethodViewHolder4.ornamentView.setVisibility(0);
            final PaymethodViewHolder paymethodViewHolder5 = paymethodViewHolder;
            final Drawable drawable = ContextCompat.getDrawable(AppCore.getAppContext(), R.drawable.ic_settings_star_active);
            paymethodViewHolder5.ornamentView.setImageDrawable(drawable);
            // These listeners replace the frame listener set earlier in this method, so on the
            // selected row the frame and the star get TagLogClickListener with 6 and 7.
            paymethodViewHolder5.frameView.setOnClickListener((View.OnClickListener)new TagLogClickListener(6));
            paymethodViewHolder5.ornamentView.setOnClickListener((View.OnClickListener)new TagLogClickListener(7));
            return;
        }
        final PaymethodViewHolder paymethodViewHolder6 = paymethodViewHolder;
        // Unselected rows hide the star and give it TagLogClickListener 8, and the frame gets
        // PaymethodClickListener mode 2 in place of the listener set earlier.
        paymethodViewHolder.ornamentView.setVisibility(4);
        paymethodViewHolder6.ornamentView.setOnClickListener((View.OnClickListener)new TagLogClickListener(8));
        paymethodViewHolder6.frameView.setOnClickListener((View.OnClickListener)new PaymethodClickListener(this, paymethodItem, 2));
    }

    @Override
    public void setSwipeState(final int position) {
        // Redraws every row first, then passes the item at the given position to
        // onItemClickListener when one is set; position must be a valid index into items.
        this.notifyDataSetChanged();
        final Function1 onItemClickListener = this.onItemClickListener;
        if (onItemClickListener != null) {
            onItemClickListener.invoke((Object)this.items.get(position));
        }
    }
}
