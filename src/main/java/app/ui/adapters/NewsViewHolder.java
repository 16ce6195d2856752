/*
 * Holds the title and date views of a news row and gives the whole row one click listener, built
 * with the code 10, the news adapter and this holder, so a tap anywhere on the row reaches it.
 */
package app.ui.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.a_2;

import ru.cyvezo.transport.R;

public final class NewsViewHolder extends RecyclerView.ViewHolder {
    public static final int DEFAULT_TYPE = 0;
    public final TextView titleView;
    public final TextView dateView;

    public NewsViewHolder(NewsAdapter newsAdapter, View view) {
        super(view);
        View findViewById = view.findViewById(R.id.newsTitle);
        this.titleView = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.newsDate);
        this.dateView = (TextView) findViewById2;
        view.setOnClickListener(new a_2(10, newsAdapter, this));
    }
}
