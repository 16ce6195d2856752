/*
 * Builds a JavaScript command that removes the layer with the given id, which is passed as a
 * quoted string.
 */
package ru.brisarex.geo.mapssdk.map.webview.js;

import kotlin.jvm.internal.Intrinsics;

import ru.brisarex.geo.mapssdk.map.webview.merge.NoMergeStrategy;

public final class RemoveLayer extends JsMapViewCommand {
    public RemoveLayer(String layerId) {
        super("controller.removeLayer('" + layerId + "');", new NoMergeStrategy(), null, 4, null);
        Intrinsics.checkNotNullParameter(layerId, "layerId");
    }
}
