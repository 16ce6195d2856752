package app.ui.swipe;

import androidx.recyclerview.widget.f2_2;

/**
 * One-method callback that receives a view holder and returns nothing.
 */
public interface ViewHolderBinder {
    void bindViewHolder(f2_2 viewHolder);
}
