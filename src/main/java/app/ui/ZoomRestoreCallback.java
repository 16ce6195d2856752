/*
 * Map animation callback that caps the camera zoom at the owning MapFragment's defaultZoom once an
 * animation finishes.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;

public final class ZoomRestoreCallback implements GoogleMap.CancelableCallback {
    public final MapFragment owner;

    @Override
    public void onCancel() {
    }

    public ZoomRestoreCallback(MapFragment mapFragment) {
        this.owner = mapFragment;
    }

    @Override
    public void onFinish() {
        MapFragment mapFragment = this.owner;
        GoogleMap map = mapFragment.googleMap;
        Intrinsics.checkNotNull(map);
        // The callback only zooms out. With zoom 18 and defaultZoom 15, the camera jumps to 15
        // without animation; zoom 12 is left alone.
        if (map.getCameraPosition().zoom > mapFragment.defaultZoom) {
            GoogleMap map2 = mapFragment.googleMap;
            Intrinsics.checkNotNull(map2);
            map2.moveCamera(CameraUpdateFactory.zoomTo(mapFragment.defaultZoom));
        }
    }
}
