/*
 * Keeps the transport icon, route number, trip time and amount views of one trip row for
 * TripsAdapter to fill. It also sends taps on the row body to a handler built with the adapter and
 * this holder.
 */
package app.ui.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.a_2;

import ru.cyvezo.transport.R;

public final class TripViewHolder extends RecyclerView.ViewHolder {
    /**
     * Holds the same value as the other holders' VIEW_TYPE constants in this package.
     */
    public static final int VIEW_TYPE = 0;
    public final TextView amountText;
    public final TextView routeNumber;
    public final TextView tripTime;
    public final ImageView transportIcon;

    public TripViewHolder(TripsAdapter tripsAdapter, View itemView) {
        super(itemView);
        View findViewById = itemView.findViewById(R.id.transportIcon);
        this.transportIcon = (ImageView) findViewById;
        View findViewById2 = itemView.findViewById(R.id.routeNumber);
        this.routeNumber = (TextView) findViewById2;
        View findViewById3 = itemView.findViewById(R.id.tripTime);
        this.tripTime = (TextView) findViewById3;
        View findViewById4 = itemView.findViewById(R.id.amountText);
        this.amountText = (TextView) findViewById4;
        // The body frame is not kept as a field; only its a_2 listener, kind 16, is needed.
        View findViewById5 = itemView.findViewById(R.id.tripItemBody);
        ((FrameLayout) findViewById5).setOnClickListener(new a_2(16, tripsAdapter, this));
    }
}
