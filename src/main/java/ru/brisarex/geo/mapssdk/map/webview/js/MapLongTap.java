/*
 * Builds a JavaScript command that simulates a long tap at a screen point, sent as an unspaced
 * [x,y] pair such as [10.0,20.0].
 */
package ru.brisarex.geo.mapssdk.map.webview.js;

import kotlin.jvm.internal.Intrinsics;

import ru.brisarex.geo.data.ScreenLocation;
import ru.brisarex.geo.mapssdk.map.webview.merge.NoMergeStrategy;

public final class MapLongTap extends JsMapViewCommand {
    public MapLongTap(ScreenLocation screenLocation) {
        super("controller.longTap([" + screenLocation.getX() + "," + screenLocation.getY() + "]);", new NoMergeStrategy(), null, 4, null);
        Intrinsics.checkNotNullParameter(screenLocation, "screenLocation");
    }
}
