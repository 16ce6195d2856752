/*
 * Applies a page transformer to every attached child of a LinearLayoutManager on each scroll
 * event. It passes each page's offset from the current scroll position, and it ignores selection
 * and scroll-state callbacks.
 */
package app.pager;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.Locale;

public final class PageTransformDriver extends PageChangeListener {
    public final LinearLayoutManager layoutManager;
    public PageTransformer transformer;

    public PageTransformDriver(LinearLayoutManager linearLayoutManager) {
        this.layoutManager = linearLayoutManager;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int position) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // With no transformer set, scroll events do nothing.
        if (transformer != null) {
            // For example, a child at adapter position 3 with position 2 and offset 0.25 gets (3 -
            // 2) - 0.25 = 0.75.
            float negativeOffset = -positionOffset;
            int index = 0;
            while (index < this.layoutManager.getChildCount()) {
                View childAt = this.layoutManager.getChildAt(index);
                if (childAt != null) {
                    // Offset of this attached page relative to the current scroll position.
                    transformer.transformPage((float) (this.layoutManager.getPosition(childAt) - position) + negativeOffset, childAt);
                    index++;
                } else {
                    // A null child means the layout manager's count and its children disagree.
                    // Pages are then left partly transformed.
                    throw new IllegalStateException(String.format(Locale.US, "LayoutManager returned a null child at pos %d/%d while transforming pages", Integer.valueOf(index), Integer.valueOf(this.layoutManager.getChildCount())));
                }
            }
        }
    }
}
