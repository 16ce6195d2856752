/*
 * Adapter observer whose onChanged does nothing when data change notifications arrive.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

public final class EmptyAdapterObserver extends RecyclerView.AdapterDataObserver {
    @Override
    public final void onChanged() {
    }
}
