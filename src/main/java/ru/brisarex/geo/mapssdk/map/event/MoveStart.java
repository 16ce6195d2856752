/*
 * Move subtype that differs from Move only by its class and passes all five values up unchanged;
 * its null check repeats the one in Move.
 */
package ru.brisarex.geo.mapssdk.map.event;

import kotlin.jvm.internal.Intrinsics;

import ru.brisarex.geo.data.MapBounds;

public final class MoveStart extends Move {
    public MoveStart(boolean userInitiated,
                     double lat,
                     double lon,
                     double zoom,
                     MapBounds mapBounds) {
        super(userInitiated, lat, lon, zoom, mapBounds);
        Intrinsics.checkNotNullParameter(mapBounds, "mapBounds");
    }
}
