/*
 * Immutable zoom event that holds a user-initiated flag, a zoom level and a scale, all stored
 * exactly as given. ZoomStart and ZoomEnd reuse it without change.
 */
package ru.brisarex.geo.mapssdk.map.event;

public class Zoom extends MapViewEvent {
    private final boolean userInitiated;
    private final double zoom;
    private final double scale;

    public Zoom(boolean userInitiated,
                double zoom,
                double scale) {
        // Passes null to MapViewEvent, like every event type in this package.
        super(null);
        this.userInitiated = userInitiated;
        this.zoom = zoom;
        this.scale = scale;
    }

    @Override
    public boolean getUserInitiated() {
        return userInitiated;
    }

    public final double getZoom() {
        return zoom;
    }

    public final double getScale() {
        return scale;
    }
}
