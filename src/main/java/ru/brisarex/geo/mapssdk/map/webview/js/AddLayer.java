/*
 * Builds a JavaScript command that adds a layer bound to an existing source, with a rendering type
 * and paint settings.
 */
package ru.brisarex.geo.mapssdk.map.webview.js;

import kotlin.jvm.internal.Intrinsics;

import ru.brisarex.geo.mapssdk.map.webview.merge.NoMergeStrategy;

public final class AddLayer extends JsMapViewCommand {
    public AddLayer(
            String layerId,
            String sourceId,
            String renderingType,
            String paintSettings
    ) {
        // All four arguments reach the script as quoted strings, so paint settings arrive as text.
        // For example, ids l1 and s1 with type line give controller.addLayer('l1', 's1', 'line',
        // '…');.
        super(
                "controller.addLayer('" + layerId + "', '" + sourceId + "', '" + renderingType + "', '" + paintSettings + "');",
                new NoMergeStrategy(),
                null,
                4,
                null
        );
        Intrinsics.checkNotNullParameter(layerId, "layerId");
        Intrinsics.checkNotNullParameter(sourceId, "sourceId");
        Intrinsics.checkNotNullParameter(renderingType, "renderingType");
        Intrinsics.checkNotNullParameter(paintSettings, "paintSettings");
    }
}
