/*
 * Rotate subtype that differs only by type and forwards both values unchanged.
 */
package ru.brisarex.geo.mapssdk.map.event;

public final class RotateEnd extends Rotate {
    public RotateEnd(boolean userInitiated, double bearing) {
        super(userInitiated, bearing);
    }
}
