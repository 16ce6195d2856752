package ru.brisarex.geo.mapssdk.map.webview.js;

import androidx.vectordrawable.graphics.drawable.g_2;

import ru.brisarex.geo.data.ScreenLocation;
import ru.brisarex.geo.mapssdk.map.webview.merge.NoMergeStrategy;

import callbacks.Callback2;

/**
 * Converts the screen point [x,y] to map coordinates. The answer comes back through onResult, not
 * as a return value.
 */
public final class GetCoordinates extends JsMapViewCommand {
    public GetCoordinates(ScreenLocation screenLocation, Callback2 onResult) {
        super("controller.getCoordinates([" + screenLocation.getX() + "," + screenLocation.getY() + "]);", new NoMergeStrategy(), onResult, null);
        g_2.t(screenLocation, "point");
        g_2.t(onResult, "onResult");
    }
}
