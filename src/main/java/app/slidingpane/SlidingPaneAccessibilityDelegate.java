/*
 * Accessibility delegate that presents a sliding pane layout as one node. The superclass fills a
 * copy of the node, and the fields are copied back onto the real node. The class name and source
 * are set to the layout, and only children that are visible and not dimmed are exposed. Events
 * from dimmed children are blocked.
 */
package app.slidingpane;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.ViewCompat;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;
import androidx.slidingpanelayout.widget.SlidingPaneAccess;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public final class SlidingPaneAccessibilityDelegate extends androidx.core.view.AccessibilityDelegateCompat {

    /**
     * Scratch rectangle reused by every node-info call for bounds copies instead of allocating a
     * new one.
     */
    public final Rect tempRect = new Rect();
    public final SlidingPaneLayout layout;

    public SlidingPaneAccessibilityDelegate(SlidingPaneLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
        event.setClassName(SlidingPaneLayout.class.getName());
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        AccessibilityNodeInfo original = info.unwrap();
        // let the superclass fill a copy, then transfer its state to the real node
        AccessibilityNodeInfo originalCopy = AccessibilityNodeInfo.obtain(original);
        AccessibilityNodeInfoCompat infoCompat = AccessibilityNodeInfoCompat.wrap(originalCopy);
        super.onInitializeAccessibilityNodeInfo(host, infoCompat);
        Rect temp = this.tempRect;
        // Bounds pass through tempRect: first in-parent bounds, then screen bounds, each read from
        // the filled copy and written to the real node.
        infoCompat.getBoundsInParent(temp);
        info.setBoundsInParent(temp);
        originalCopy.getBoundsInScreen(temp);
        original.setBoundsInScreen(temp);
        original.setVisibleToUser(originalCopy.isVisibleToUser());
        original.setPackageName(originalCopy.getPackageName());
        info.setClassName(originalCopy.getClassName());
        info.setContentDescription(originalCopy.getContentDescription());
        original.setEnabled(originalCopy.isEnabled());
        original.setClickable(originalCopy.isClickable());
        original.setFocusable(originalCopy.isFocusable());
        original.setFocused(originalCopy.isFocused());
        original.setAccessibilityFocused(originalCopy.isAccessibilityFocused());
        original.setSelected(originalCopy.isSelected());
        original.setLongClickable(originalCopy.isLongClickable());
        info.addAction(originalCopy.getActions());
        original.setMovementGranularities(originalCopy.getMovementGranularities());
        // Set after the copied class name, so the node always reports the layout's class
        // regardless of what the superclass filled in.
        info.setClassName(SlidingPaneLayout.class.getName());
        info.setSource(host);
        // The source is set on both the compat wrapper and the unwrapped node, with the host as
        // source.
        original.setSource(host);
        int over = ViewCompat.OVER_SCROLL_ALWAYS;
        ViewParent parent = host.getParentForAccessibility();
        // A parent is only linked when it is a real View; the virtual-descendant id is first reset
        // to -1.
        if (parent instanceof View) {
            info.mParentVirtualDescendantId = -1;
            original.setParent((View) parent);
        }
        int count = this.layout.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = this.layout.getChildAt(i);
            // Children with visibility 0 (VISIBLE) that are not dimmed are marked important (1)
            // and added as children of the node; dimmed or hidden children are left out.
            if (!SlidingPaneAccess.isDimmed(this.layout, child) && child.getVisibility() == 0) {
                child.setImportantForAccessibility(1);
                original.addChild(child);
            }
        }
    }

    @Override
    public final boolean onRequestSendAccessibilityEvent(ViewGroup viewGroup, View child, AccessibilityEvent event) {
        // Dimmed children never get their events forwarded; the others defer to the superclass.
        return !SlidingPaneAccess.isDimmed(this.layout, child) && super.onRequestSendAccessibilityEvent(viewGroup, child, event);
    }
}
