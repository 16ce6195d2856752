/*
 * Plain holder for a widget card row; CardListAdapter sets its five view fields right after
 * construction, and until then they are null.
 */
package app.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class WidgetCardViewHolder extends RecyclerView.ViewHolder {
    public TextView cardNumber;
    public TextView cardDescription;
    public ImageView colorIcon;
    public View itemDivider;
    public View clicker;

    public WidgetCardViewHolder(final View view) {
        super(view);
    }
}
