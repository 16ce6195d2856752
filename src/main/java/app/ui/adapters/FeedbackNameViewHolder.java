/*
 * Caches the name text and selection icon of one option row, which OptionListAdapter creates in
 * its viewType 0 mode, and sets a row click listener that is handed that adapter and this holder.
 */
package app.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.a_2;
import ru.cyvezo.transport.R;

public final class FeedbackNameViewHolder extends RecyclerView.ViewHolder {
    public final TextView nameText;
    public final ImageView selectIcon;
    public static final int VIEW_TYPE = 0;

    public FeedbackNameViewHolder(OptionListAdapter adapter, View itemView) {
        super(itemView);
        // If either id is absent from the layout, the field is null and binding fails later.
        View findViewById = itemView.findViewById(R.id.feedbackName);
        this.nameText = (TextView) findViewById;
        View findViewById2 = itemView.findViewById(R.id.select_flag);
        this.selectIcon = (ImageView) findViewById2;
        itemView.setOnClickListener(new a_2(7, adapter, this));
    }
}
