/*
 * Single-method interface that is handed a RecyclerView.ViewHolder to bind.
 */
package app.ui.swipe;

import androidx.recyclerview.widget.RecyclerView;

public interface ViewHolderBinder {
    void bindViewHolder(RecyclerView.ViewHolder viewHolder);
}
