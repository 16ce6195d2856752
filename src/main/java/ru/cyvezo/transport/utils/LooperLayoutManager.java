/*
 * Lays out a horizontal row of RecyclerView children and, when looping is on, scrolls endlessly by
 * following the last item with the first and the first with the last. onLayoutChildren fills the
 * row from the left edge until the width is covered. After that, each scrollHorizontallyBy call
 * attaches at most one new child at the edge being uncovered. It then shifts every child by the
 * scroll amount and recycles children that end up fully outside on the trailing side.
 */
package ru.cyvezo.transport.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

public final class LooperLayoutManager extends RecyclerView.LayoutManager {
    /**
     * When false, scrolling stops at the ends of the adapter: scrollHorizontallyBy returns 0 once
     * the edge child is the last position (moving forward) or the first position (moving back) and
     * is already fully inside the view.
     */
    public boolean looping = true;

    @Override
    public final RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public final boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        View addedView;
        Intrinsics.checkNotNullParameter(recycler, "recycler");
        Intrinsics.checkNotNullParameter(state, "state");

        // An empty adapter gets no views, and pre-layout passes are ignored, so only the real
        // layout pass places children.
        if (getItemCount() <= 0) return;
        if (state.isPreLayout()) return;
        // Every attached view is scrapped first, so the loop below rebuilds the row from position
        // 0 at x = 0 and drops any earlier scroll offset.
        detachAndScrapAttachedViews(recycler);

        int scrapOffset = 0;
        for (int pos = 0, itemCount = getItemCount(); pos < itemCount; pos++) {
            addedView = recycler.getViewForPosition(pos);
            Intrinsics.checkNotNullExpressionValue(addedView, "getViewForPosition(...)");
            addView(addedView);
            measureChildWithMargins(addedView, 0, 0);

            int width = getDecoratedMeasuredWidth(addedView);
            int height = getDecoratedMeasuredHeight(addedView);
            layoutDecorated(addedView, scrapOffset, 0, scrapOffset + width, height);
            scrapOffset += width;

            // Adding stops once the row runs past the right edge, so only the visible views plus
            // one partly hidden view are attached. For example, a width of 1000 and items 300 wide
            // give four views ending at 1200. A total exactly equal to the width keeps adding.
            if (scrapOffset > getWidth()) {
                break;
            }
        }
    }

    @Override
    public final int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        Intrinsics.checkNotNull(recycler);
        Intrinsics.checkNotNull(state);
        View addedView;
        int consumed = dx;
        if (dx > 0) {
            addedView = getChildAt(getChildCount() - 1);
            if (addedView == null) {
                consumed = 0;
            } else {
                int position = getPosition(addedView);
                // While the last child still reaches the right edge there is no gap to fill, so
                // the whole dx is taken without adding a view.
                if (addedView.getRight() >= getWidth()) {
                    consumed = dx;
                } else {
                    View newView;
                    // After the final adapter position the next view is position 0 when looping;
                    // with 5 items, position 4 is followed by 0. Otherwise the scroll is refused.
                    if (position == getItemCount() - 1) {
                        if (looping) {
                            // Looping
                            newView = recycler.getViewForPosition(0);
                        } else {
                            // Not looping
                            newView = null;
                            consumed = 0;
                        }

                    } else {
                        newView = recycler.getViewForPosition(position + 1);
                        consumed = dx;
                    }

                    if (newView != null) {
                        addView(newView);
                        measureChildWithMargins(newView, 0, 0);

                        int width = getDecoratedMeasuredWidth(newView);
                        int height = getDecoratedMeasuredHeight(newView);
                        // The new view sits flush against the right edge of the former last child,
                        // with its top at 0.
                        layoutDecorated(newView, addedView.getRight(), 0,
                                addedView.getRight() + width, height);
                    }
                }
            }
        } else {
            // A dx of 0 or less takes this branch, which mirrors the forward case using the first
            // child and the left edge.
            addedView = getChildAt(0);
            if (addedView == null) {
                consumed = 0;
            } else {
                int position = getPosition(addedView);
                // A first child that starts left of 0 is still partly hidden, so shifting reveals
                // more of it without adding a view.
                if (addedView.getLeft() < 0) {
                    consumed = dx;
                } else {
                    View newView;
                    // When looping, the view before position 0 is the last position; with 5 items
                    // that is position 4.
                    if (position == 0) {
                        if (looping) {
                            // Looping
                            newView = recycler.getViewForPosition(getItemCount() - 1);
                        } else {
                            // Not looping
                            newView = null;
                            consumed = 0;
                        }
                    } else {
                        newView = recycler.getViewForPosition(position - 1);
                        consumed = dx;
                    }

                    if (newView != null) {
                        // Inserting at index 0 keeps child order matching screen order, which the
                        // getChildAt(0) and last-child lookups rely on.
                        addView(newView, 0);
                        measureChildWithMargins(newView, 0, 0);

                        int width = getDecoratedMeasuredWidth(newView);
                        int height = getDecoratedMeasuredHeight(newView);
                        layoutDecorated(newView, addedView.getLeft() - width, 0,
                                addedView.getLeft(), height);
                    } else {
                        consumed = 0;
                    }
                }
            }
        }

        // A refused scroll returns before any shifting, so the views stay put and RecyclerView
        // sees nothing consumed.
        if (consumed == 0) {
            return 0;
        }

        // Shift all
        offsetChildrenHorizontal(-1 * consumed);

        // Recycle views that left the visible area
        for (int i = getChildCount() - 1; i >= 0; i--) {
            // Walking from the last index down, a removal never shifts a child not yet visited.
            addedView = getChildAt(i);
            if (addedView == null) continue;

            // Only the trailing side is checked after the shift. A forward scroll drops a child
            // whose right edge is below 0, and a backward scroll drops one whose left edge is
            // beyond the width.
            if (dx > 0) {
                if (addedView.getRight() < 0) {
                    removeAndRecycleView(addedView, recycler);
                }
            } else {
                if (addedView.getLeft() > getWidth()) {
                    removeAndRecycleView(addedView, recycler);
                }
            }
        }

        // Whenever any scroll happens the full dx is reported as consumed; it is not limited to
        // the gap covered by the added view.
        return consumed;
    }

}
