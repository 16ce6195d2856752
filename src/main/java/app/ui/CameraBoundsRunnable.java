/*
 * Animates the fragment's Google map camera so the given bounds fit a width-by-height area with
 * padding, and hands the end of the animation to a CameraZoomCallback for the same fragment. All
 * values are captured at construction so the move can be run later as a Runnable.
 */
package app.ui;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraBoundsRunnable implements Runnable {
    public final MapFragment fragment;
    public final LatLngBounds bounds;
    public final int width;
    public final int height;
    public final int padding;

    public CameraBoundsRunnable(MapFragment mapFragment, LatLngBounds latLngBounds, int width, int height, int padding) {
        this.fragment = mapFragment;
        this.bounds = latLngBounds;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int initialMode = MapFragment.INITIAL_MODE;
        MapFragment mapFragment = this.fragment;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mapFragment, "this$0");
        LatLngBounds latLngBounds = this.bounds;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(latLngBounds, "$bounds");
        GoogleMap googleMap = mapFragment.googleMap;
        // Throws when googleMap is still null, so this may only run after the fragment's map has
        // been assigned.
        kotlin.jvm.internal.Intrinsics.checkNotNull(googleMap);
        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, this.width, this.height, this.padding), new CameraZoomCallback(mapFragment));
    }
}
