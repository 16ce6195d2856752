/*
 * Holds one pinned-news row: a container layout, category and title text, and the card view, all
 * found once in the constructor. Only the card gets a click listener, built from the value 13, the
 * owning PinnedNewsAdapter and this holder, so taps outside the card are not handled here.
 */
package app.ui.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.a_2;

import ru.cyvezo.transport.R;

public final class PinnedNewsViewHolder extends RecyclerView.ViewHolder {
    public static final int $stable = 0;
    public final ConstraintLayout container;
    public final TextView category;
    public final TextView title;
    public final CardView newsCard;

    public PinnedNewsViewHolder(final PinnedNewsAdapter adapter, final View view) {
        super(view);
        final View viewById = view.findViewById(R.id.pinnedNewsItemView);
        this.container = (ConstraintLayout) viewById;
        final View viewById2 = view.findViewById(R.id.newsCategory);
        this.category = (TextView)viewById2;
        final View viewById3 = view.findViewById(R.id.newsTitle);
        this.title = (TextView)viewById3;
        final View viewById4 = view.findViewById(R.id.newsCard);
        (this.newsCard = (CardView)viewById4).setOnClickListener(new a_2(13, adapter, this));
    }
}
