package ru.brisarex.geo.mapssdk.map.webview.js;

import androidx.vectordrawable.graphics.drawable.g_2;

import ru.brisarex.geo.mapssdk.map.webview.merge.FullReplaceStrategy;

/**
 * Sends all sources and layers as two Base64 strings in one call, using FullReplaceStrategy rather
 * than the per-item NoMergeStrategy.
 */
public final class AddSourcesAndLayers extends JsMapViewCommand {
    public AddSourcesAndLayers(String sourcesBase64String, String layersBase64String) {
        super("controller.addSourcesAndLayers('" + sourcesBase64String + "', '" + layersBase64String + "');", new FullReplaceStrategy(), null, 4, null);
        g_2.t(sourcesBase64String, "sourcesBase64String");
        g_2.t(layersBase64String, "layersBase64String");
    }
}
