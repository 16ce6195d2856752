/*
 * Builds a JavaScript query that converts a screen point into map coordinates and delivers the
 * script's string result to onResult.
 */
package ru.brisarex.geo.mapssdk.map.webview.js;

import kotlin.jvm.internal.Intrinsics;

import ru.brisarex.geo.data.ScreenLocation;
import ru.brisarex.geo.mapssdk.map.webview.merge.NoMergeStrategy;

import kotlin.jvm.functions.Function1;

public final class GetCoordinates extends JsMapViewCommand {
    public GetCoordinates(ScreenLocation screenLocation, Function1<? super String, kotlin.Unit> onResult) {
        // The point is sent as an unspaced [x,y] pair, for example [120.0,340.0].
        super("controller.getCoordinates([" + screenLocation.getX() + "," + screenLocation.getY() + "]);", new NoMergeStrategy(), onResult, null);
        Intrinsics.checkNotNullParameter(screenLocation, "point");
        Intrinsics.checkNotNullParameter(onResult, "onResult");
    }
}
