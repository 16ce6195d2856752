/*
 * Immutable move event that holds a user-initiated flag, a latitude, a longitude, a zoom and a
 * MapBounds, each read back through a getter. MoveStart and MoveEnd extend it without adding
 * fields.
 */
package ru.brisarex.geo.mapssdk.map.event;

import kotlin.jvm.internal.Intrinsics;

import ru.brisarex.geo.data.MapBounds;

public class Move extends MapViewEvent {
    private final boolean userInitiated;
    private final double lat;
    private final double lon;
    private final double zoom;
    private final MapBounds mapBounds;

    public Move(boolean userInitiated,
                double lat,
                double lon,
                double zoom,
                MapBounds mapBounds) {
        // The superclass always receives null for its single constructor argument, as in the other
        // event types here.
        super(null);
        this.userInitiated = userInitiated;
        this.lat = lat;
        this.lon = lon;
        this.zoom = zoom;
        // A null mapBounds throws here, after the three numbers are assigned, so no half-built
        // Move ever reaches a caller.
        Intrinsics.checkNotNullParameter(mapBounds, "mapBounds");
        this.mapBounds = mapBounds;
    }

    @Override
    public boolean getUserInitiated() {
        return userInitiated;
    }

    public final double getLat() {
        return lat;
    }

    public final double getLon() {
        return lon;
    }

    public final double getZoom() {
        return zoom;
    }

    public final MapBounds getMapBounds() {
        return mapBounds;
    }
}
