/*
 * Caps the zoom after an animated map camera move: when the animation ends beyond the owner's
 * default zoom, the camera jumps back to it without animation. A cancelled animation leaves the
 * camera as it is.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;

public final class CameraZoomCallback implements GoogleMap.CancelableCallback {
    public final MapFragment owner;

    public CameraZoomCallback(final MapFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {
    }

    // after the animation, zoom back out if it went past the default zoom
    @Override
    public void onFinish() {
        final MapFragment owner = this.owner;
        final GoogleMap googleMap = owner.googleMap;
        // The map must still be set when the animation ends; checkNotNull throws otherwise.
        Intrinsics.checkNotNull(googleMap);
        // With a default of 15, finishing at 17 moves to 15, while finishing at 12 keeps 12.
        if (googleMap.getCameraPosition().zoom > this.owner.defaultZoom) {
            final GoogleMap googleMap2 = owner.googleMap;
            Intrinsics.checkNotNull(googleMap2);
            googleMap2.moveCamera(CameraUpdateFactory.zoomTo(owner.defaultZoom));
        }
    }
}
