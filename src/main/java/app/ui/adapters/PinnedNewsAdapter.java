/*
 * Binds pinned news items into cards that show each item's title and category on a background
 * color picked by position from a seven-color palette. When inset is false, the first and last
 * cards get wider outer padding. Rows are PinnedNewsViewHolders that are given this adapter, and
 * itemClickListener is read through getOnItemClick.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.common.CommonUtils;
import app.host.session.DimensionUtils;
import androidx.core.content.ContextCompat;
import kotlin.jvm.functions.Function1;
import ru.cyvezo.transport.R;
import ru.cyvezo.transport.api.models.news.NewsInfo;

public final class PinnedNewsAdapter extends RecyclerView.Adapter {
    /**
     * The seven colors are resolved once from the context at construction, so the palette does not
     * change until a new adapter is built.
     */
    public final List backgroundColors;
    public final List items;
    /**
     * When true, binding leaves the container's padding as the layout set it.
     */
    public final boolean inset;
    public Function1 itemClickListener;

    public PinnedNewsAdapter(Context context, List items, boolean inset) {
        this.items = items;
        this.inset = inset;

        this.backgroundColors = kotlin.collections.CollectionsKt.listOf(new Integer[]{
                Integer.valueOf(ContextCompat.getColor(context, R.color.pinnedNewsItemBacgroundColor1)),
                Integer.valueOf(ContextCompat.getColor(context, R.color.pinnedNewsItemBacgroundColor2)),
                Integer.valueOf(ContextCompat.getColor(context, R.color.pinnedNewsItemBacgroundColor3)),
                Integer.valueOf(ContextCompat.getColor(context, R.color.pinnedNewsItemBacgroundColor4)),
                Integer.valueOf(ContextCompat.getColor(context, R.color.pinnedNewsItemBacgroundColor5)),
                Integer.valueOf(ContextCompat.getColor(context, R.color.pinnedNewsItemBacgroundColor6)),
                Integer.valueOf(ContextCompat.getColor(context, R.color.pinnedNewsItemBacgroundColor7))
        });
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        List list = this.items;

        NewsInfo item = (NewsInfo) list.get(position);

        PinnedNewsViewHolder pinnedNewsViewHolder = (PinnedNewsViewHolder) holder;

        if (!this.inset) {
            // Default padding is 10 left, 5 top and bottom, 0 right, converted to pixels; it is
            // set on every bind because a recycled holder may still carry first-row or last-row
            // padding.
            pinnedNewsViewHolder.container.setPadding(DimensionUtils.toPx(10), DimensionUtils.toPx(5), 0, DimensionUtils.toPx(5));
            // Position 0 gets 15 on the left and the last position gets 15 on the right; a
            // one-item list matches both, but only the first branch runs, so it gets no right
            // padding.
            if (position == 0) {
                pinnedNewsViewHolder.container.setPadding(DimensionUtils.toPx(15), DimensionUtils.toPx(5), 0, DimensionUtils.toPx(5));
            } else if (position == kotlin.collections.CollectionsKt.getLastIndex(list)) {
                pinnedNewsViewHolder.container.setPadding(DimensionUtils.toPx(10), DimensionUtils.toPx(5), DimensionUtils.toPx(15), DimensionUtils.toPx(5));
            }
        }

        pinnedNewsViewHolder.title.setText(item.getTitle());
        pinnedNewsViewHolder.category.setText(item.getCategory());

        // Cycle through the palette when there are more items than colors
        if (position < this.backgroundColors.size()) {
            pinnedNewsViewHolder.newsCard.setCardBackgroundColor(((Number) this.backgroundColors.get(position)).intValue());
        } else {
            pinnedNewsViewHolder.newsCard.setCardBackgroundColor(((Number) this.backgroundColors.get(position % this.backgroundColors.size())).intValue());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflateView = CommonUtils.inflateView(parent, "parent", R.layout.pinned_news_item, parent, false);
        return new PinnedNewsViewHolder(this, inflateView);
    }

    /** The news tap handler, under the name the shared click listener reads. */
    public final Function1 getOnItemClick() {
        return this.itemClickListener;
    }
}
