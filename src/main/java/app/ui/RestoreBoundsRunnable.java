package app.ui;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Moves the map camera back to the first bounds the fragment showed (initialBounds), used when a
 * filter leaves no points. Posted to the UI thread by MapClusterCoroutine.
 */
public final class RestoreBoundsRunnable implements Runnable {
    public final MapFragment mapFragment;
    public final int width;
    public final int height;
    public final int padding;

    public RestoreBoundsRunnable(MapFragment mapFragment, int width, int height, int padding) {
        this.mapFragment = mapFragment;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }

    @Override
    public final void run() {
        GoogleMap googleMap = this.mapFragment.googleMap;
        LatLngBounds bounds = this.mapFragment.initialBounds;
        if (googleMap != null && bounds != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, this.width, this.height, this.padding));
        }
    }
}
