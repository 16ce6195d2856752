/*
 * Caches the description, number and color icon views of one feedback card row, found by id once,
 * and gives the row a click listener that is handed the owning FeedbackCardsAdapter and this
 * holder.
 */
package app.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.a_2;
import ru.cyvezo.transport.R;

public final class FeedbackCardViewHolder extends RecyclerView.ViewHolder {
    public final TextView descriptionText;
    public final TextView numberText;
    public final ImageView colorIcon;
    public static final int VIEW_TYPE = 0;

    public FeedbackCardViewHolder(FeedbackCardsAdapter adapter, View itemView) {
        super(itemView);
        // Each field comes from findViewById without a null check, so the inflated layout must
        // contain all three ids.
        View findViewById = itemView.findViewById(R.id.cardDescription);
        this.descriptionText = (TextView) findViewById;
        View findViewById2 = itemView.findViewById(R.id.cardNumber);
        this.numberText = (TextView) findViewById2;
        View findViewById3 = itemView.findViewById(R.id.colorIcon);
        this.colorIcon = (ImageView) findViewById3;
        itemView.setOnClickListener(new a_2(8, adapter, this));
    }
}
