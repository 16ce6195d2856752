package ru.brisarex.geo.mapssdk.map.webview.js;

import androidx.vectordrawable.graphics.drawable.g_2;

import ru.brisarex.geo.mapssdk.map.webview.merge.NoMergeStrategy;

/**
 * Adds a layer that reads from sourceId. All four arguments go into JS as single-quoted strings,
 * in constructor order.
 */
public final class AddLayer extends JsMapViewCommand {
    public AddLayer(
            String layerId,
            String sourceId,
            String renderingType,
            String paintSettings
    ) {
        super(
                "controller.addLayer('" + layerId + "', '" + sourceId + "', '" + renderingType + "', '" + paintSettings + "');",
                new NoMergeStrategy(),
                null,
                4,
                null
        );
        g_2.t(layerId, "layerId");
        g_2.t(sourceId, "sourceId");
        g_2.t(renderingType, "renderingType");
        g_2.t(paintSettings, "paintSettings");
    }
}
