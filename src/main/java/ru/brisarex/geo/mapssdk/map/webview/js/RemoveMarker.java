package ru.brisarex.geo.mapssdk.map.webview.js;

import androidx.vectordrawable.graphics.drawable.g_2;

import ru.brisarex.geo.mapssdk.map.webview.merge.NoMergeStrategy;

/**
 * Removes the marker with the given id. The id is sent quoted.
 */
public final class RemoveMarker extends JsMapViewCommand {
    public RemoveMarker(String id) {
        super("controller.removeMarker('" + id + "');", new NoMergeStrategy(), null, 4, null);
        g_2.t(id, "id");
    }
}
