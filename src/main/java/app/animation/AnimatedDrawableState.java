/*
 * Constant state behind an AmountFragment drawable: per-child state sets plus a long-keyed and an
 * int-keyed cache. Both newDrawable methods build a fresh AmountFragment over this same state, so
 * every drawable made from it reads the same arrays and caches.
 */
package app.animation;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.collection.SparseArrayCompat;
import androidx.collection.LongSparseArray;

public final class AnimatedDrawableState extends StateListState {
    public static final int DEFAULT_FLAGS = 0;
    private static final long REVERSED_BIT = 4294967296L;
    private static final long REVERSIBLE_FLAG_BIT = 8589934592L;
    public LongSparseArray childCache;
    public SparseArrayCompat stateCache;

    /**
     * With a source state, its stateSets array and both caches are assigned by reference, not
     * copied, so entries added through either state are visible to both. With null, empty ones are
     * created instead.
     */
    public AnimatedDrawableState(final AnimatedDrawableState drawableState, final AmountFragment drawable, final Resources resources) {
        super(drawableState, drawable, resources);

        if (drawableState != null) {
            this.stateSets = drawableState.stateSets;
        } else {
            // One row per child slot from the superclass; each row stays null until a state set is
            // stored for that child.
            this.stateSets = new int[this.children.length][];
        }
        if (drawableState != null) {
            this.childCache = drawableState.childCache;
            this.stateCache = drawableState.stateCache;
        } else {
            this.childCache = new LongSparseArray();
            this.stateCache = new SparseArrayCompat();
        }
    }

    @Override
    public final Drawable newDrawable() {
        // Null resources are handed to the new drawable here, unlike the overload below.
        return new AmountFragment(this, null);
    }

    @Override
    public final Drawable newDrawable(final Resources resources) {
        return new AmountFragment(this, resources);
    }
}
