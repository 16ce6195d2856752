package ru.brisarex.geo.mapssdk.map.webview.js;

import androidx.vectordrawable.graphics.drawable.g_2;

import ru.brisarex.geo.mapssdk.map.webview.merge.NoMergeStrategy;

/**
 * Removes the layer with layerId. The id is sent quoted.
 */
public final class RemoveLayer extends JsMapViewCommand {
    public RemoveLayer(String layerId) {
        super("controller.removeLayer('" + layerId + "');", new NoMergeStrategy(), null, 4, null);
        g_2.t(layerId, "layerId");
    }
}
