package ru.brisarex.geo.mapssdk.map.webview.js;

import androidx.vectordrawable.graphics.drawable.g_2;

import ru.brisarex.geo.data.LatLon;
import ru.brisarex.geo.mapssdk.map.webview.merge.NoMergeStrategy;

import callbacks.Callback2;

/**
 * Converts latLon, longitude first, to a screen point. The answer comes back through onResult, not
 * as a return value.
 */
public final class GetScreenCoordinates extends JsMapViewCommand {
    public GetScreenCoordinates(LatLon latLon, Callback2 onResult) {
        super("controller.getScreenCoordinates([" + latLon.getLongitude() + "," + latLon.getLatitude() + "]);", new NoMergeStrategy(), onResult, null);
        g_2.t(latLon, "latLon");
        g_2.t(onResult, "onResult");
    }
}
