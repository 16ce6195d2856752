/*
 * Runnable that clears the hardware layer and layer paint of a view, but only while it is still a
 * child of the given sliding pane layout. It then removes itself from the layout's pending
 * callbacks.
 */
package app.slidingpane;

import android.graphics.Paint;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

public final class LayerResetRunnable implements Runnable {

    public final SlidingPaneLayout layout;
    public final View view;

    public LayerResetRunnable(SlidingPaneLayout layout, View view) {
        this.layout = layout;
        this.view = view;
    }

    @Override
    public final void run() {
        View child = this.view;
        SlidingPaneLayout root = this.layout;
        // The view may have been removed before this runs; it is only touched while the layout is
        // still its parent.
        if (child.getParent() == root) {
            child.setLayerType(0, null);
            SlidingPaneLayout.LayoutParams params =
                    (SlidingPaneLayout.LayoutParams) child.getLayoutParams();
            Paint paint = null;
            int over = ViewCompat.OVER_SCROLL_ALWAYS;
            child.setLayerPaint(paint);
        }
        // Runs whether or not the view still belongs to the layout, so any still-queued copy of
        // this runnable is dropped.
        root.removeCallbacks(this);
    }
}
