/*
 * Immutable rotate event that holds a user-initiated flag and a bearing. RotateStart and RotateEnd
 * subclass it and add no fields or behaviour.
 */
package ru.brisarex.geo.mapssdk.map.event;

public class Rotate extends MapViewEvent {
    private final boolean userInitiated;
    private final double bearing;

    public Rotate(boolean userInitiated, double bearing) {
        super(null);
        this.userInitiated = userInitiated;
        this.bearing = bearing;
    }

    @Override
    public boolean getUserInitiated() {
        return userInitiated;
    }

    public final double getBearing() {
        return bearing;
    }
}
