package androidx.slidingpanelayout.widget;

import android.view.View;

/**
 * SlidingPaneLayout's own test of whether a child is the pane dimmed under the open sliding pane,
 * for the app's copy of its accessibility delegate (app.slidingpane), which hides such children.
 */
public final class SlidingPaneAccess {
    private SlidingPaneAccess() {
    }

    public static boolean isDimmed(SlidingPaneLayout layout, View child) {
        return layout.isDimmed(child);
    }
}
