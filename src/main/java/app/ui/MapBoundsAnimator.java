/*
 * Posted Runnable that animates the map camera so the fragment's map bounds fit a width-by-height
 * area with the given padding, all in pixels. It passes a CameraZoomCallback for the fragment as
 * the animation callback.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLngBounds;

public final class MapBoundsAnimator implements Runnable {
    public final MapFragment fragment;
    public final int width;
    public final int height;
    public final int padding;

    public MapBoundsAnimator(MapFragment mapFragment, int width, int height, int padding) {
        this.fragment = mapFragment;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int width = this.width;
        int height = this.height;
        int padding = this.padding;
        int mode = MapFragment.INITIAL_MODE;
        MapFragment mapFragment = this.fragment;
        Intrinsics.checkNotNullParameter(mapFragment, "this$0");
        // A null map or null bounds makes checkNotNull throw, and animateCamera itself may throw.
        // Every such exception is swallowed, so the camera simply stays where it was.
        try {
            GoogleMap googleMap = mapFragment.googleMap;
            Intrinsics.checkNotNull(googleMap);
            LatLngBounds latLngBounds = mapFragment.getMapBounds();
            Intrinsics.checkNotNull(latLngBounds);
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, width, height, padding), new CameraZoomCallback(mapFragment));
        } catch (Exception e) {
        }
    }
}
