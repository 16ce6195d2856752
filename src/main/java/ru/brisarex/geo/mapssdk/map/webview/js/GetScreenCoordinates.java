/*
 * Builds a JavaScript query that converts a map position into screen coordinates and delivers the
 * string result to onResult.
 */
package ru.brisarex.geo.mapssdk.map.webview.js;

import kotlin.jvm.internal.Intrinsics;

import ru.brisarex.geo.data.LatLon;
import ru.brisarex.geo.mapssdk.map.webview.merge.NoMergeStrategy;

import kotlin.jvm.functions.Function1;

public final class GetScreenCoordinates extends JsMapViewCommand {
    public GetScreenCoordinates(LatLon latLon, Function1<? super String, kotlin.Unit> onResult) {
        // The position is sent as [longitude,latitude], the reverse of LatLon's name order.
        super("controller.getScreenCoordinates([" + latLon.getLongitude() + "," + latLon.getLatitude() + "]);", new NoMergeStrategy(), onResult, null);
        Intrinsics.checkNotNullParameter(latLon, "latLon");
        Intrinsics.checkNotNullParameter(onResult, "onResult");
    }
}
