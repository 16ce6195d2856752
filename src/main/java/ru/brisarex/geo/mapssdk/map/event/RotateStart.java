/*
 * Rotate subtype that differs only by class and forwards both values unchanged.
 */
package ru.brisarex.geo.mapssdk.map.event;

public final class RotateStart extends Rotate {
    public RotateStart(boolean userInitiated, double bearing) {
        super(userInitiated, bearing);
    }
}
