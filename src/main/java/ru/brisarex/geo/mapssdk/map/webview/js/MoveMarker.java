/*
 * Builds a JavaScript command that moves a marker to a new location, with optional animation over
 * a duration.
 */
package ru.brisarex.geo.mapssdk.map.webview.js;

import kotlin.jvm.internal.Intrinsics;

import ru.brisarex.geo.data.MapLocation;
import ru.brisarex.geo.mapssdk.map.webview.merge.NoMergeStrategy;

public final class MoveMarker extends JsMapViewCommand {
    public MoveMarker(String markerId, MapLocation location, boolean animated, double duration) {
        // The location goes out as [longitude, latitude]. The animated flag and the duration are
        // both quoted, so they arrive as strings such as 'true' and '1.5'.
        super("controller.moveMarker('" + markerId + "', [" + location.getLongitude() + ", " + location.getLatitude() + "], '" + animated + "', '" + duration + "');", new NoMergeStrategy(), null, 4, null);
        Intrinsics.checkNotNullParameter(markerId, "markerId");
        Intrinsics.checkNotNullParameter(location, "location");
    }
}
