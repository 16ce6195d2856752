/*
 * Zoom subtype that differs only by type and forwards all three values unchanged.
 */
package ru.brisarex.geo.mapssdk.map.event;

public final class ZoomEnd extends Zoom {
    public ZoomEnd(boolean userInitiated,
                   double zoom,
                   double scale) {
        super(userInitiated, zoom, scale);
    }
}
