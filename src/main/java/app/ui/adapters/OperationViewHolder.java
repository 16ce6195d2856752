/*
 * Caches the views of one operation row, found once by id, for OperationListAdapter to fill. A tap
 * on the whole row goes to one listener that receives the owning adapter and this holder, and the
 * adapter exposes its tap handler through getOnOperationClick for that purpose.
 */
package app.ui.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.a_2;

import ru.cyvezo.transport.R;

public final class OperationViewHolder extends RecyclerView.ViewHolder {
    public static final int ZERO_INT = 0;

    /**
     * Shown only when more than one card sector is configured; the adapter swaps its image per
     * sector.
     */
    public final ImageView sectorImage;
    public final TextView cardNumber;
    public final TextView operationTime;
    public final TextView operationAmount;
    public final TextView operationStatus;
    /**
     * Its background is replaced by the round colour drawable on each bind.
     */
    public final FrameLayout cardColor;
    /**
     * Visible only on the first row, so the list starts with extra space.
     */
    public final View topPaddingView;

    public OperationViewHolder(final OperationListAdapter owner, View view) {
        super(view);

        View imageInfo = view.findViewById(R.id.imageInfo);
        this.sectorImage = (ImageView) imageInfo;

        View cardNumber = view.findViewById(R.id.cardNumber);
        this.cardNumber = (TextView) cardNumber;

        View operationTime = view.findViewById(R.id.operationTime);
        this.operationTime = (TextView) operationTime;

        View operationAmount = view.findViewById(R.id.operationAmount);
        this.operationAmount = (TextView) operationAmount;

        View operationStatus = view.findViewById(R.id.operationStatus);
        this.operationStatus = (TextView) operationStatus;

        View cardColor = view.findViewById(R.id.cardColor);
        this.cardColor = (FrameLayout) cardColor;

        View topPaddingView = view.findViewById(R.id.topPaddingView);
        this.topPaddingView = topPaddingView;

        view.setOnClickListener(new a_2(11, owner, this));
    }
}
