/*
 * Zoom subtype that differs only by class and forwards all three values unchanged.
 */
package ru.brisarex.geo.mapssdk.map.event;

public final class ZoomStart extends Zoom {
    public ZoomStart(boolean userInitiated,
                     double zoom,
                     double scale) {
        super(userInitiated, zoom, scale);
    }
}
