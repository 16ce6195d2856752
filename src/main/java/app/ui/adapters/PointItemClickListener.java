/*
 * Forwards a tap on a point row to the adapter's onItemClick, passing the MapTag at the holder's
 * current position.
 */
package app.ui.adapters;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class PointItemClickListener implements View.OnClickListener {
    public final int action;
    public final PointAdapter adapter;
    public final PointViewHolder holder;

    /**
     * PointViewHolder passes action 0 for the go-to-map text and 1 for the distance text.
     */
    public PointItemClickListener(PointAdapter pointAdapter, PointViewHolder pointViewHolder, int i) {
        this.action = i;
        this.adapter = pointAdapter;
        this.holder = pointViewHolder;
    }

    @Override
    public final void onClick(View view) {
        // Both branches do the same thing, so the action value does not change the result.
        switch (this.action) {
            case 0:
                PointAdapter pointAdapter = this.adapter;
                Function1 callback22 = pointAdapter.onItemClick;
                // -1 is RecyclerView.NO_POSITION, returned when the holder is not bound to a
                // current row. The position is read at tap time, not at bind time.
                if (callback22 != null && this.holder.getAdapterPosition() != -1) {
                    callback22.invoke(pointAdapter.tags.get(this.holder.getAdapterPosition()));
                }
                return;
            default:
                PointAdapter pointAdapter2 = this.adapter;
                Function1 callback23 = pointAdapter2.onItemClick;
                if (callback23 != null && this.holder.getAdapterPosition() != -1) {
                    callback23.invoke(pointAdapter2.tags.get(this.holder.getAdapterPosition()));
                }
                return;
        }
    }
}
