package app.ui;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Moves the map camera so that the given bounds fill a width x height area with the given
 * padding. Posted to the UI thread by MapClusterCoroutine once the markers are placed.
 */
public final class FitBoundsRunnable implements Runnable {
    public final MapFragment mapFragment;
    public final LatLngBounds bounds;
    public final int width;
    public final int height;
    public final int padding;

    public FitBoundsRunnable(MapFragment mapFragment, LatLngBounds bounds, int width, int height, int padding) {
        this.mapFragment = mapFragment;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }

    @Override
    public final void run() {
        GoogleMap googleMap = this.mapFragment.googleMap;
        // A map that went away before the post ran is left alone.
        if (googleMap != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(this.bounds, this.width, this.height, this.padding));
        }
    }
}
