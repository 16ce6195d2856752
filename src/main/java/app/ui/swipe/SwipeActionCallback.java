/*
 * Handles RecyclerView row gestures for a list whose rules come from a SwipeStateProvider.
 * getMovementFlags asks the provider, for each adapter position, which drags and swipes a row
 * allows, and onMove and onSwiped report finished moves and swipes back to it. While a row is
 * swiped, onChildDraw paints a colored strip and an icon under the uncovered part, fades the row
 * and lifts it above its siblings. The row's original elevation is stored in a view tag by
 * onChildDraw, and only clearView reads it back, restores it and clears the tag, together with the
 * row's position and opacity.
 */
package app.ui.swipe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.R;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import kotlin.jvm.internal.Intrinsics;

import app.flow.ComponentHolder;

import androidx.core.content.ContextCompat;

import decoration.SwipeDecorator;

public final class SwipeActionCallback extends ItemTouchHelper.Callback {
    /**
     * Opacity of a row at rest; onChildDraw also adds it as the 1-unit lift above the highest
     * sibling elevation.
     */
    public static final float ALPHA_FULL = 1.0f;
    /**
     * Used to resolve the swipe background colors in onChildDraw.
     */
    public final Context context;
    /**
     * Source of every per-position gesture rule and receiver of every move and swipe result.
     */
    public final SwipeStateProvider swipeState;

    public SwipeActionCallback(SwipeStateProvider swipeStateProvider, Context context) {
        super();
        this.context = context;
        this.swipeState = swipeStateProvider;
    }

    /**
     * Runs when a gesture ends. It puts back the elevation saved by onChildDraw and removes the
     * tag so the next gesture saves a fresh value. It also undoes the translation and the fading,
     * so a recycled row looks normal.
     */
    @Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        View view = viewHolder.itemView;
        int elevationKey = R.id.item_touch_helper_previous_elevation;
        Object tag = view.getTag(elevationKey);
        // Only a Float written by onChildDraw is restored; with no tag the elevation is left as it
        // is.
        if (tag instanceof Float) {
            ViewCompat.setElevation(view, ((Number) tag).floatValue());
        }
        view.setTag(elevationKey, null);
        view.setTranslationX(0.0f);
        view.setTranslationY(0.0f);
        viewHolder.itemView.setAlpha(ALPHA_FULL);
    }

    /**
     * Runs when a gesture starts on a row. A locked position gets no movement at all. Otherwise
     * drags up and down are allowed only where isSwipeBlocked is true. Swipes are not allowed for
     * editable positions; other positions get START|END (48) when left swipe is on and the
     * position is not in the enabled list, and START (16) alone in every other case.
     */
    @Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        SwipeStateProvider swipeStateProvider = this.swipeState;
        // The provider is reset on each query, before any of its position lists is read.
        swipeStateProvider.reset();
        if (swipeStateProvider.getLockedPositions().contains(Integer.valueOf(viewHolder.getAbsoluteAdapterPosition()))) {
            return 0;
        }
        // drag up and down
        int dragFlags = swipeStateProvider.isSwipeBlocked(Integer.valueOf(viewHolder.getAbsoluteAdapterPosition())) ? 3 : 0;
        // Stays 0 (no swipe) for editable positions. Example of the packing below: dragFlags 3 and
        // swipeFlags 48 give 51 | 12288 | 196608 = 208947, the same value as
        // ItemTouchHelper.makeMovementFlags(3, 48).
        int swipeFlags = 0;
        if (!swipeStateProvider.getEditablePositions().contains(Integer.valueOf(viewHolder.getAbsoluteAdapterPosition()))) {
            // swipe left and right, or left only
            swipeFlags = (swipeStateProvider.isLeftSwipeEnabled() && !swipeStateProvider.getEnabledPositions().contains(Integer.valueOf(viewHolder.getAbsoluteAdapterPosition()))) ? 48 : 16;
        }
        // idle, swipe and drag flags packed together
        return swipeFlags | dragFlags | swipeFlags << 8 | dragFlags << 16;
    }

    /**
     * Called on each frame of a gesture with the current offsets dX and dY. Only swipes
     * (actionState 1, ItemTouchHelper.ACTION_STATE_SWIPE) get the background, the icon and the
     * fade. Every state, drags included, gets the elevation lift and the translation at the end.
     */
    @Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
    public final void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        Intrinsics.checkNotNullParameter(canvas, "c");
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        View view = viewHolder.itemView;
        if (actionState == 1) {
            // A new decorator is built on every frame, filled with this frame's canvas, row,
            // offset and style, and then read back below for drawing.
            ComponentHolder componentHolder = new ComponentHolder();
            SwipeDecorator swipeDecorator = new SwipeDecorator();
            Typeface typeface = Typeface.SANS_SERIF;
            swipeDecorator.canvas = canvas;
            swipeDecorator.recyclerView = recyclerView;
            swipeDecorator.viewHolder = viewHolder;
            swipeDecorator.dX = dX;
            swipeDecorator.actionState = actionState;
            // 16 dp converted to pixels (unit 1 is COMPLEX_UNIT_DIP); at a density of 2.0 this
            // gives 32 px, the inset of the icon from the row edge.
            swipeDecorator.iconMargin = (int) TypedValue.applyDimension(1, 16, recyclerView.getContext().getResources().getDisplayMetrics());
            componentHolder.target = swipeDecorator;
            ((SwipeDecorator) componentHolder.target).iconSize = this.swipeState.getIconSize();
            // Left swipes show the negative color with the delete icon, and right swipes show the
            // edit color with the edit icon.
            Context context = this.context;
            ((SwipeDecorator) componentHolder.target).leftSwipeBackgroundColor = ContextCompat.getColor(context, ru.cyvezo.transport.R.color.swipeHelperNegativeColor);
            ((SwipeDecorator) componentHolder.target).leftSwipeIconId = ru.cyvezo.transport.R.drawable.ic_del_white;
            ((SwipeDecorator) componentHolder.target).rightSwipeBackgroundColor = ContextCompat.getColor(context, ru.cyvezo.transport.R.color.swipeHelperEditColor);
            ((SwipeDecorator) componentHolder.target).rightSwipeIconId = ru.cyvezo.transport.R.drawable.ic_edit_white;
            // Both icons get the same white tint, which replaces the drawable's own colors.
            int white = ContextCompat.getColor(recyclerView.getContext(), android.R.color.white);
            ((SwipeDecorator) componentHolder.target).leftSwipeIconTint = white;
            ((SwipeDecorator) componentHolder.target).rightSwipeIconTint = white;
            SwipeDecorator decorator = (SwipeDecorator) componentHolder.target;
            try {
                if (decorator.actionState == 1) {
                    float swipeX = decorator.dX;
                    View parent = decorator.recyclerView;
                    int margin = decorator.iconMargin;
                    Canvas target = decorator.canvas;
                    RecyclerView.ViewHolder holder = decorator.viewHolder;
                    // A positive dX means the row moves right and uncovers its left side; a dX of
                    // zero draws nothing.
                    if (swipeX > 0.0f) {
                        // swiping right: background and icon on the left edge
                        int left = holder.itemView.getLeft();
                        int top = holder.itemView.getTop();
                        int width = (int) swipeX;
                        // Drawing is limited to the uncovered strip, which runs from the row's
                        // left edge to dX pixels right of it; a dX of 120.7 gives a 120-px strip,
                        // because the cast truncates.
                        target.clipRect(left, top, holder.itemView.getLeft() + width, holder.itemView.getBottom());
                        // A background color of 0 skips the background.
                        if (decorator.rightSwipeBackgroundColor != 0) {
                            ColorDrawable background = new ColorDrawable(decorator.rightSwipeBackgroundColor);
                            background.setBounds(holder.itemView.getLeft(), holder.itemView.getTop(),
                                    holder.itemView.getLeft() + width, holder.itemView.getBottom());
                            background.draw(target);
                        }
                        holder.itemView.getLeft();
                        holder.itemView.getRight();
                        // The icon is not drawn while the strip is no wider than the margin, so it
                        // appears only once there is room for its inset.
                        if (decorator.rightSwipeIconId != 0 && swipeX > margin) {
                            Drawable icon = ContextCompat.getDrawable(parent.getContext(), decorator.rightSwipeIconId);
                            if (icon != null) {
                                // The height is iconSize when positive, else the intrinsic height.
                                // The width keeps the drawable's minimum-size aspect ratio:
                                // iconSize 48 on a drawable with minimum 24 x 36 (w x h) gives a
                                // ratio of 0.667 and a width of 32.
                                int iconHeight = decorator.iconSize;
                                if (iconHeight <= 0) {
                                    iconHeight = icon.getIntrinsicHeight();
                                }
                                float ratio = (float) icon.getMinimumWidth() / icon.getMinimumHeight();
                                int iconSize = decorator.iconSize;
                                int iconWidth = iconSize > 0 ? kotlin.math.MathKt.roundToInt(iconSize * ratio) : icon.getIntrinsicWidth();
                                int halfHeight = iconHeight / 2;
                                int itemTop = holder.itemView.getTop();
                                // Centers the icon vertically: for a row from 100 to 300 and an
                                // icon height of 48, iconTop is 200/2 - 24 + 100 = 176.
                                int iconTop = (holder.itemView.getBottom() - holder.itemView.getTop()) / 2 - halfHeight + itemTop;
                                int iconRight = holder.itemView.getLeft() + margin + iconWidth;
                                // The icon runs from margin pixels past the row's left edge to
                                // margin + iconWidth past it.
                                icon.setBounds(holder.itemView.getLeft() + margin, iconTop, iconRight, iconHeight + iconTop);
                                Integer tint = decorator.rightSwipeIconTint;
                                if (tint != null) {
                                    // SRC_IN keeps the icon's shape (its alpha) and fills it with
                                    // the tint color.
                                    icon.setColorFilter(tint.intValue(), PorterDuff.Mode.SRC_IN);
                                }
                                icon.draw(target);
                            }
                        }
                    } else if (swipeX < 0.0f) {
                        // swiping left: background and icon on the right edge
                        int right = holder.itemView.getRight();
                        // dX is negative here, so right + width lies left of the right edge; right
                        // 1080 and dX -200.5 give a strip from 880 to 1080, because the cast
                        // truncates toward zero.
                        int width = (int) swipeX;
                        target.clipRect(right + width, holder.itemView.getTop(), holder.itemView.getRight(),
                                holder.itemView.getBottom());
                        if (decorator.leftSwipeBackgroundColor != 0) {
                            ColorDrawable background = new ColorDrawable(decorator.leftSwipeBackgroundColor);
                            background.setBounds(holder.itemView.getRight() + width, holder.itemView.getTop(),
                                    holder.itemView.getRight(), holder.itemView.getBottom());
                            background.draw(target);
                        }
                        holder.itemView.getRight();
                        // Mirrors the right-swipe case: the icon shows only when more than margin
                        // pixels are uncovered.
                        if (decorator.leftSwipeIconId != 0 && swipeX < -margin) {
                            Drawable icon = ContextCompat.getDrawable(parent.getContext(), decorator.leftSwipeIconId);
                            if (icon != null) {
                                int iconHeight = decorator.iconSize;
                                if (iconHeight <= 0) {
                                    iconHeight = icon.getIntrinsicHeight();
                                }
                                float ratio = (float) icon.getMinimumWidth() / icon.getMinimumHeight();
                                int iconSize = decorator.iconSize;
                                int iconWidth = iconSize > 0 ? kotlin.math.MathKt.roundToInt(iconSize * ratio) : icon.getIntrinsicWidth();
                                int halfHeight = iconHeight / 2;
                                int itemTop = holder.itemView.getTop();
                                int iconTop = (holder.itemView.getBottom() - holder.itemView.getTop()) / 2 - halfHeight + itemTop;
                                // The icon sits margin pixels in from the right edge, with its
                                // width measured leftward from there.
                                icon.setBounds(holder.itemView.getRight() - margin - iconWidth, iconTop, holder.itemView.getRight() - margin,
                                        iconHeight + iconTop);
                                Integer tint = decorator.leftSwipeIconTint;
                                if (tint != null) {
                                    icon.setColorFilter(tint.intValue(), PorterDuff.Mode.SRC_IN);
                                }
                                icon.draw(target);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // drawing failures are ignored
                e.getMessage();
            }
            // Fades the row as the swipe gets longer: a row 1000 px wide at dX -250 gets alpha
            // 0.75, and a full-width swipe reaches 0.
            float abs = ALPHA_FULL - (Math.abs(dX) / viewHolder.itemView.getWidth());
            viewHolder.itemView.setAlpha(abs);
            viewHolder.itemView.setTranslationX(dX);
        }
        // The lift is applied only once per gesture. An empty tag means the elevation from before
        // the gesture has not been saved yet; saving again on later frames would store the raised
        // value instead.
        if (isCurrentlyActive && view.getTag(R.id.item_touch_helper_previous_elevation) == null) {
            Float previousElevation = ViewCompat.getElevation(view);
            int childCount = recyclerView.getChildCount();
            float maxElevation = 0.0f;
            // Finds the highest elevation among the other children, skipping the moving row so its
            // own value does not count.
            for (int index = 0; index < childCount; index++) {
                View childAt = recyclerView.getChildAt(index);
                if (childAt != view) {
                    float childElevation = ViewCompat.getElevation(childAt);
                    if (childElevation > maxElevation) {
                        maxElevation = childElevation;
                    }
                }
            }
            // Raises the row 1 above that maximum so it draws over its neighbours; clearView later
            // restores previousElevation from the tag.
            ViewCompat.setElevation(view, ALPHA_FULL + maxElevation);
            view.setTag(R.id.item_touch_helper_previous_elevation, previousElevation);
        }
        // The translation is set on every frame and for every action state, so a dragged row
        // follows both dX and dY.
        view.setTranslationX(dX);
        view.setTranslationY(dY);
    }

    /** A dragged row changes places with the row under it; the provider keeps the new order. */
    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // The provider's boolean is returned to ItemTouchHelper as the answer to whether the move
        // took place.
        return this.swipeState.onItemMoved(viewHolder.getAbsoluteAdapterPosition(), target.getAbsoluteAdapterPosition());
    }

    /**
     * A row swiped to the left (the delete side drawn in onChildDraw, the only side of the lists
     * that allow one) goes to setSwipeState, which asks to remove it; one swiped to the right to
     * setPendingPosition.
     */
    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // This can be RecyclerView.NO_POSITION (-1) if the row is no longer in the adapter; it is
        // passed on unchanged.
        int position = viewHolder.getAbsoluteAdapterPosition();
        // getMovementFlags grants swipes as START (16) and END (32), so a left swipe can arrive as
        // START; checking LEFT as well covers either form.
        if (direction == ItemTouchHelper.LEFT || direction == ItemTouchHelper.START) {
            this.swipeState.setSwipeState(position);
        } else {
            this.swipeState.setPendingPosition(position);
        }
    }
}
