package app.ui;

import android.view.ViewTreeObserver;

/**
 * The app's merged global-layout listener, one kind per screen. Kind 2 (MapFragment): once the
 * map has handed over its built-in my-location button, a one-shot MapLayoutListener is put on it
 * so that the compass is sized to the button on its next layout; that listener then removes this
 * one from the root's view tree.
 */
public final class MapButtonsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final Object owner;
    /** Set once the one-shot layout listener is in place, so it is added only once. */
    private boolean listening;

    public MapButtonsLayoutListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onGlobalLayout() {
        switch (this.kind) {
            case 2:
            default: {
                MapFragment mapFragment = (MapFragment) this.owner;
                // The map buttons exist only after onMapReady found them.
                if (!this.listening && mapFragment.myLocationButtonView != null && mapFragment.myCompassView != null) {
                    this.listening = true;
                    mapFragment.myLocationButtonView.addOnLayoutChangeListener(new MapLayoutListener(mapFragment, this));
                    mapFragment.myLocationButtonView.requestLayout();
                }
                return;
            }
        }
    }
}
