/*
 * Shows a trip list whose first row is a warning header and whose other rows map to items shifted
 * by one. Each trip row gets its formatted time, route number, price text and a transport icon,
 * and rows slide in once as they first appear while scrolling down. Animation delays depend on
 * animationCount, which the shared animation end listener raises each time a row animation
 * finishes.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.functions.Function1;
import app.common.CommonUtils;
import app.common2.DateFormats;
import app.common2.SettingsStore2;
import app.core.AppCore;

import ru.cyvezo.transport.App;
import ru.cyvezo.transport.R;
import ru.cyvezo.transport.api.models.trip.TripItem;

public final class TripsAdapter extends RecyclerView.Adapter {

    public Function1 sectorListener;
    public int animationCount;
    public final List items;
    public final Context context;
    public final int itemViewType;
    /**
     * Highest position animated so far; it starts at -1 so that every position is above it at
     * first.
     */
    public int lastAnimatedPosition;
    /**
     * Formats up to two decimals with a dot separator and no trailing zeros, regardless of the
     * device locale.
     */
    public final DecimalFormat amountFormat;

    public TripsAdapter(Context context, List items) {
        this.items = items;
        this.context = context;
        this.itemViewType = 1;
        this.lastAnimatedPosition = -1;
        this.amountFormat = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
    }

    @Override
    public final int getItemCount() {
        // The first row is the warning header
        return this.items.size() + 1;
    }

    @Override
    public final int getItemViewType(int i) {
        if (i == 0) {
            return 0;
        }
        return this.itemViewType;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        if (holder.getItemViewType() == 0) {
            ((WarningViewHolder) holder).root.setVisibility(App.isEnabled ? 0 : 8);
            return;
        }
        // Adapter position 1 maps to item 0 because of the header row.
        TripItem tripItem = (TripItem) this.items.get(i - 1);
        TripViewHolder tripViewHolder = (TripViewHolder) holder;
        String str = "";
        try {
            String reformatDate = SettingsStore2.reformatDate(tripItem.getTime(), DateFormats.getServerFull(), DateFormats.getAppFull());
            str = reformatDate;
        } catch (Exception unused) {
            // leave the time empty when it can't be reformatted
        }
        tripViewHolder.tripTime.setText(str);
        Context context = this.context;
        String string = context.getString(R.string.tripItemRouteNumber, new Object[]{tripItem.getRoute()});
        // The route text is already formatted by getString, so formatChecked gets no arguments
        // here.
        tripViewHolder.routeNumber.setText(CommonUtils.formatChecked(new Object[0], 0, string, "format(...)"));
        String str2;
        // Unit 1 and any unknown unit show the tariff text, and unit 2 shows a zero price.
        switch (tripItem.getUnit()) {
            case 0:
                // Unit 0 divides the amount by 100: 4550 shows as 45.5 ₽ and 4500 as 45 ₽.
                str2 = this.amountFormat.format(Float.valueOf(((float) tripItem.getAmount()) / 100.0f)) + " ₽";
                break;
            case 1:
                str2 = context.getString(R.string.tripItemAmountTariff);
                break;
            case 2:
                str2 = "0 ₽";
                break;
            default:
                str2 = context.getString(R.string.tripItemAmountTariff);
                break;
        }
        tripViewHolder.amountText.setText(str2);
        ImageView transportIcon = tripViewHolder.transportIcon;
        Integer transport = tripItem.getTransport();
        // Transport codes pick the icon: 1 metro, 2 or 6 bus, 3 trolleybus, 4 tram, 7 cable, 8
        // electric train; null or any other code keeps the generic transport icon.
        boolean z = transport != null && transport.intValue() == 1;
        int i2 = R.drawable.ic_trip_transport_list;
        if (z) {
            i2 = R.drawable.ic_trip_metro_list;
        } else {
            if ((transport != null && transport.intValue() == 2) || (transport != null && transport.intValue() == 6)) {
                i2 = R.drawable.ic_trip_bus_list;
            } else {
                if (transport == null || transport.intValue() != 3) {
                    if (transport != null && transport.intValue() == 4) {
                        i2 = R.drawable.ic_trip_tram_list;
                    } else {
                        if (transport != null && transport.intValue() == 7) {
                            i2 = R.drawable.ic_trip_cable_list;
                        } else {
                            if (transport != null && transport.intValue() == 8) {
                                i2 = R.drawable.ic_trip_electrictrain_list;
                            }
                        }
                    }
                } else {
                    i2 = R.drawable.ic_trip_trolleybus_list;
                }
            }
        }
        transportIcon.setImageResource(i2);
        // A row animates only when its position is higher than every earlier one, so scrolling
        // back up or rebinding a row already seen shows no animation.
        if (i > this.lastAnimatedPosition) {
            AppCore appCore = App.lock;
            Animation loadAnimation = AnimationUtils.loadAnimation(AppCore.getAppContext(), R.anim.orders_up_from_bottom);
            int absoluteAdapterPosition = (tripViewHolder.getAbsoluteAdapterPosition() - this.animationCount) * 100;
            // The delay is a quarter of 100 ms per row past the finished count: position 5 with
            // animationCount 2 gives (5 - 2) * 100 / 4 = 75 ms. The division is integer, and abs
            // keeps the delay non-negative once the count passes the position.
            loadAnimation.setStartOffset((long) Math.abs(absoluteAdapterPosition / 4));
            loadAnimation.setAnimationListener(new AnimationEndListener(this, 2));
            holder.itemView.startAnimation(loadAnimation);
            this.lastAnimatedPosition = i;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder warningViewHolder;
        View inflate;
        if (i == 0) {
            inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.trip_warning_item, viewGroup, false);
            warningViewHolder = new WarningViewHolder(this, inflate);
        } else {
            inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.trip_item, viewGroup, false);
            warningViewHolder = new TripViewHolder(this, inflate);
        }
        return warningViewHolder;
    }

    /** The trip tap handler, under the name the shared click listener reads. */
    public final Function1 getOnItemClick() {
        return this.sectorListener;
    }
}
