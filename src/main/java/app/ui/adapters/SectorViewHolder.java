/*
 * Plain holder for a sector row; CardListAdapter fills its four view fields right after creating
 * it, and they are null until then.
 */
package app.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SectorViewHolder extends RecyclerView.ViewHolder {
    public TextView sectorName;
    public ImageView sectorIcon;
    public View itemDivider;
    public View clicker;

    public SectorViewHolder(final View view) {
        super(view);
    }
}
