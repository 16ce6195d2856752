/*
 * Holds the six views of one payment method row. The constructor looks up no views, so every field
 * stays null until something assigns it.
 */
package app.ui.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class PaymethodViewHolder extends RecyclerView.ViewHolder {
    public FrameLayout frameView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView dateView;
    public ImageView ornamentView;
    public ImageView logoView;

    public PaymethodViewHolder(View view) {
        super(view);
    }

}
