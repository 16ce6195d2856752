/*
 * Sizes the map compass once, after a layout pass. On its first layout change it unregisters
 * itself, sets the compass view's height to the location button's current width and requests a new
 * layout. It then removes the paired global layout listener from the fragment root's view tree
 * observer, so neither listener runs again.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

public final class MapLayoutListener implements View.OnLayoutChangeListener {

    public final MapFragment mapFragment;
    public final MapButtonsLayoutListener globalLayoutListener;

    public MapLayoutListener(MapFragment mapFragment, MapButtonsLayoutListener globalLayoutListener) {
        this.mapFragment = mapFragment;
        this.globalLayoutListener = globalLayoutListener;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

        // Unregistering first makes this a one-shot listener; layout passes caused by the
        // requestLayout below will not come back here.
        view.removeOnLayoutChangeListener(this);

        MapFragment mapFragment = this.mapFragment;
        View compassView = mapFragment.myCompassView;
        // Each of the fragment's views is checked before use; an unset one throws
        // UninitializedPropertyAccessException naming that view.
        if (compassView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("myCompassView");
            throw null;
        }
        ViewGroup.LayoutParams layoutParams = compassView.getLayoutParams();
        View locationButtonView = mapFragment.myLocationButtonView;
        if (locationButtonView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("myLocationButtonView");
            throw null;
        }
        // Make the compass as tall as the location button is wide.
        layoutParams.height = locationButtonView.getWidth();
        View compassView2 = mapFragment.myCompassView;
        if (compassView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("myCompassView");
            throw null;
        }
        // Changing the layout params object in place does not re-measure the view by itself, so a
        // new layout is requested.
        compassView2.requestLayout();
        View rootView = mapFragment.root;
        if (rootView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("root");
            throw null;
        }
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this.globalLayoutListener);
    }
}
