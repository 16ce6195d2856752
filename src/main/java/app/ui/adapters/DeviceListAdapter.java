/*
 * Lists AppItem devices, showing vendor and model, platform and version, and the last access date,
 * and marks the current device. selectedId is never assigned in this class and starts at 0. The
 * row whose id matches it shows the "now" text and a check icon, and getLockedPositions reports
 * that row's index to the swipe handling. setSwipeState redraws every row and then hands the item
 * at the given position to onItemClick. The other SwipeStateProvider methods return fixed values:
 * no left swipe, no blocking, no moves, no enabled rows and no editable row.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.EmptyList;
import app.common.CommonUtils;
import app.common2.DateFormats;
import app.common2.SettingsStore2;
import app.core.AppCore;
import kotlin.jvm.functions.Function1;
import androidx.core.content.ContextCompat;
import app.host.session.DimensionUtils;
import kotlin.text.StringsKt;
import app.ui.swipe.SwipeStateProvider;
import app.ui2.TagLogClickListener;

import java.util.ArrayList;
import java.util.List;

import ru.cyvezo.transport.App;
import ru.cyvezo.transport.R;
import ru.cyvezo.transport.api.models.app.AppItem;

public final class DeviceListAdapter extends RecyclerView.Adapter implements SwipeStateProvider {
    public final Context context;
    public List items;
    /**
     * 30 dp converted to pixels; getIconSize returns it.
     */
    public final int itemSpacing;
    /**
     * Written only while the current device's row is being bound, so it keeps its old value until
     * that row is bound again.
     */
    public int selectedPosition;
    public Function1 onItemClick;
    /**
     * Id of the current device; an int field, so 0 until assigned.
     */
    public int selectedId;

    public DeviceListAdapter(Context context) {
        this.context = context;

        this.items = new ArrayList();

        this.itemSpacing = DimensionUtils.dpToPx(30);

    }

    @Override
    public final void reset() {
    }

    @Override
    public final void setPendingPosition(int i) {
    }

    @Override
    public final int getIconSize() {
        return this.itemSpacing;
    }

    @Override
    public final List getEditablePositions() {
        // -1 matches no row, so no position is editable.
        return kotlin.collections.CollectionsKt.listOf(-1);
    }

    @Override
    public final List getLockedPositions() {
        // The current device's row is looked up in items, so it holds whether or not that row has
        // been bound. -1 never matches a row.
        for (int i = 0; i < this.items.size(); i++) {
            if (((AppItem) this.items.get(i)).getId() == this.selectedId) {
                return kotlin.collections.CollectionsKt.listOf(i);
            }
        }
        return kotlin.collections.CollectionsKt.listOf(-1);
    }

    @Override
    public final List getEnabledPositions() {
        // No row is reported as enabled.
        return EmptyList.INSTANCE;
    }

    @Override
    public final boolean isLeftSwipeEnabled() {
        return false;
    }

    @Override
    public final boolean isSwipeBlocked(Integer num) {
        return false;
    }

    @Override
    public final boolean onItemMoved(int i, int i2) {
        return false;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void setSwipeState(int i) {
        // Every row is redrawn before the callback runs. An i outside items throws from get.
        notifyDataSetChanged();
        Function1 callback2 = this.onItemClick;
        if (callback2 != null) {
            callback2.invoke(this.items.get(i));
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        String str;

        DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
        Intrinsics.checkNotNullParameter(deviceViewHolder, "holder");
        AppItem appItem = (AppItem) this.items.get(i);
        // Vendor and model joined by a space, e.g. "V" and "M1" give "V M1"; a null part prints as
        // "null".
        String str2 = appItem.getVendor() + " " + appItem.getModel();
        Intrinsics.checkNotNullParameter(str2, "value");
        deviceViewHolder.nameView.setText(str2);
        TextView textView = deviceViewHolder.systemView;
        Context context2 = this.context;
        StringBuilder sb = new StringBuilder();
        // Platform 1 shows the Android label; every other value, unknown ones included, shows the
        // iOS label.
        if (appItem.getPlatform() == 1) {
            str = context2.getString(R.string.appDeviceSystemAndroid);
        } else {
            str = context2.getString(R.string.appDeviceSystemIos);
        }
        sb.append(str);
        sb.append(' ');
        sb.append(appItem.getVersion());
        String sb2 = sb.toString();
        Intrinsics.checkNotNullParameter(sb2, "value");
        textView.setText(sb2);
        ImageView imageView = deviceViewHolder.controlFlag;
        imageView.setAlpha(1.0f);
        if (appItem.getId() == this.selectedId) {
            String s = context2.getString(R.string.now);
            Intrinsics.checkNotNullExpressionValue(s, "getString(...)");
            // Each space becomes three, the same spacing the access date gets below, e.g. "a b"
            // becomes "a   b".
            deviceViewHolder.dateView.setText(StringsKt.replace(s, " ", "   ", false));

            this.selectedPosition = i;
            deviceViewHolder.controlFlag.setVisibility(0);
            imageView.setOnClickListener(new TagLogClickListener(3));
            AppCore appC = App.lock;
            Drawable it = ContextCompat.getDrawable(AppCore.getAppContext(), R.drawable.ic_menu_check);
            Intrinsics.checkNotNull(it);
            imageView.setImageDrawable(it);
            // Returning here keeps the access date and the hidden check below from overwriting the
            // current device's row.
            return;
        }

        // Access date converted from the server's full format to the app's full format, then
        // spaced out like the "now" text.
        deviceViewHolder.dateView.setText(StringsKt.replace(SettingsStore2.reformatDate(appItem.getAccess(), DateFormats.getServerFull(), DateFormats.getAppFull()), " ", "   ", false));
        // 4 is INVISIBLE, which hides the check but keeps its space in the row.
        deviceViewHolder.controlFlag.setVisibility(4);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // DeviceViewHolder finds no views itself, so every field is assigned here, right after
        // construction.
        View inflateView = CommonUtils.inflateView(viewGroup, "parent", R.layout.device_item, viewGroup, false);
        Intrinsics.checkNotNull(inflateView);
        DeviceViewHolder deviceViewHolder = new DeviceViewHolder(inflateView);
        View findViewById = inflateView.findViewById(R.id.deviceName);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        deviceViewHolder.nameView = (TextView) findViewById;
        View findViewById2 = inflateView.findViewById(R.id.deviceSystem);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        deviceViewHolder.systemView = (TextView) findViewById2;
        View findViewById3 = inflateView.findViewById(R.id.deviceDate);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        deviceViewHolder.dateView = (TextView) findViewById3;
        View findViewById4 = inflateView.findViewById(R.id.controlFlag);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        deviceViewHolder.controlFlag = (ImageView) findViewById4;

        return deviceViewHolder;
    }
}
