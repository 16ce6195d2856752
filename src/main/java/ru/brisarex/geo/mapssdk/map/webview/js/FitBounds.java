/*
 * Builds a JavaScript command that fits the view to a box given by two corners, with or without
 * animation.
 */
package ru.brisarex.geo.mapssdk.map.webview.js;

import kotlin.jvm.internal.Intrinsics;

import ru.brisarex.geo.data.LatLon;
import ru.brisarex.geo.mapssdk.map.webview.merge.FullReplaceStrategy;

public final class FitBounds extends JsMapViewCommand {
    public FitBounds(LatLon northWest, LatLon southEast, boolean animated) {
        // The corners are rearranged into [west, south] and [east, north]. For example, northWest
        // (lat 56, lon 37) and southEast (lat 55, lon 38) give [[37.0, 55.0],[38.0, 56.0]].
        super("controller.fitBounds([[" + northWest.getLongitude() + ", " + southEast.getLatitude() + "],[" + southEast.getLongitude() + ", " + northWest.getLatitude() + "]], " + animated + ");", new FullReplaceStrategy(), null, 4, null);
        Intrinsics.checkNotNullParameter(northWest, "northWest");
        Intrinsics.checkNotNullParameter(southEast, "southEast");
    }
}
