/*
 * Looks up the views of one service point row once, when the row is created, so PointAdapter can
 * fill them on each bind. The go-to-map text and the distance text both report the tapped point
 * through PointItemClickListener. Expansion taps on the icon and name are wired by the adapter
 * during binding, not here. The constructor expects the service_point_item layout; a view with a
 * missing or differently typed id fails here with a ClassCastException or a null field.
 */
package app.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.cyvezo.transport.R;

public final class PointViewHolder extends RecyclerView.ViewHolder {
    public final TextView addressText;
    public final TextView descriptionText;
    public final TextView distanceText;
    public final ImageView expandIcon;
    public final TextView nameText;
    public final TextView notWorkingText;
    public final LinearLayout serviceList;

    public PointViewHolder(PointAdapter pointAdapter, View view) {
        super(view);
        View findViewById = view.findViewById(R.id.pointListName);
        this.nameText = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.pointListExpandModeImage);
        this.expandIcon = (ImageView) findViewById2;
        View findViewById3 = view.findViewById(R.id.pointListnotWorking);
        this.notWorkingText = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.pointListAddressText);
        this.addressText = (TextView) findViewById4;
        // The go-to-map view is not kept as a field; it only needs its click listener.
        View findViewById5 = view.findViewById(R.id.pointListGotoMap);
        TextView textView = (TextView) findViewById5;
        View findViewById6 = view.findViewById(R.id.pointListDistText);
        this.distanceText = (TextView) findViewById6;
        View findViewById7 = view.findViewById(R.id.pointListDescriptionText);
        this.descriptionText = (TextView) findViewById7;
        View findViewById8 = view.findViewById(R.id.pointListServiceList);
        this.serviceList = (LinearLayout) findViewById8;
        // The codes 0 and 1 only tell the two listeners apart; both end in onItemClick.
        textView.setOnClickListener(new PointItemClickListener(pointAdapter, this, 0));
        this.distanceText.setOnClickListener(new PointItemClickListener(pointAdapter, this, 1));
    }
}
