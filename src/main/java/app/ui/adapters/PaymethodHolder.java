/*
 * Plain row holder for a payment method. Its six view fields start null and must be assigned
 * before they are read, because the constructor only passes the row view to
 * RecyclerView.ViewHolder.
 */
package app.ui.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class PaymethodHolder extends RecyclerView.ViewHolder {
    public TextView number;
    public TextView numberOnly;
    public TextView expiryDate;
    public ImageView icon;
    public ImageView controlFlag;
    public FrameLayout changeLayout;

    public PaymethodHolder(final View view) {
        super(view);
    }
}
