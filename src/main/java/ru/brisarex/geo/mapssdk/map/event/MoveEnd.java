package ru.brisarex.geo.mapssdk.map.event;

import androidx.vectordrawable.graphics.drawable.g_2;

import ru.brisarex.geo.data.MapBounds;

/**
 * The end of a move. It adds no state, so every getter comes from Move.
 */
public final class MoveEnd extends Move {
    public MoveEnd(boolean userInitiated,
                   double lat,
                   double lon,
                   double zoom,
                   MapBounds mapBounds) {
        // All values are passed through to Move unchanged.
        super(userInitiated, lat, lon, zoom, mapBounds);
        g_2.t(mapBounds, "mapBounds");
    }
}
