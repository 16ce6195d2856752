/*
 * Holds the name text and flag image of one row in a language list. A tap anywhere on the row goes
 * to a single handler, which is given the owning OptionListAdapter and this holder.
 */
package app.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.a_2;

import ru.cyvezo.transport.R;

public final class LanguageViewHolder extends RecyclerView.ViewHolder {
    public static final int VIEW_TYPE = 0;
    public final ImageView flagImage;
    public final TextView languageName;

    public LanguageViewHolder(OptionListAdapter optionListAdapter, View itemView) {
        super(itemView);
        View findViewById = itemView.findViewById(R.id.languageName);
        this.languageName = (TextView) findViewById;
        View findViewById2 = itemView.findViewById(R.id.select_flag);
        this.flagImage = (ImageView) findViewById2;
        // The handler is an a_2 built with kind 9. It receives both the adapter and the holder
        // rather than a fixed position.
        itemView.setOnClickListener(new a_2(9, optionListAdapter, this));
    }
}
