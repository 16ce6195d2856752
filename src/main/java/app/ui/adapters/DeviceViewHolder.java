/*
 * Holds the four views of one device row; the fields stay null until
 * DeviceListAdapter.onCreateViewHolder assigns them after construction.
 */
package app.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class DeviceViewHolder extends RecyclerView.ViewHolder {
    public TextView nameView;
    public TextView systemView;
    public TextView dateView;
    public ImageView controlFlag;

    public DeviceViewHolder(View view) {
        super(view);
    }
}
